package com.welvitro.ready.core;

import com.welvitro.ready.core.event.bus.ReadyApiEventBus;

/**
 * Static access to the one application event bus, for code that is not built by the injector.
 */
public final class EventBus {

    private static final ReadyApiEventBus eventBus = new ReadyApiEventBus();

    private EventBus() {
    }

    public static ReadyApiEventBus getEventBus() {
        return eventBus;
    }
}
