package com.welvitro.ready.core.event.bus;

import net.engio.mbassy.bus.MBassador;
import net.engio.mbassy.bus.error.IPublicationErrorHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The application's event bus. Listeners register objects whose @Handler methods take the
 * message types they want; post delivers on the calling thread, postAsync on the bus's threads.
 */
public class ReadyApiEventBus {

    private static final Logger log = LoggerFactory.getLogger(ReadyApiEventBus.class);

    private final MBassador<Object> bus = new MBassador<>((IPublicationErrorHandler) error ->
            log.error(error.getMessage(), error.getCause()));

    public void register(Object listener) {
        bus.subscribe(listener);
    }

    public void unregister(Object listener) {
        bus.unsubscribe(listener);
    }

    public void post(Object message) {
        bus.publish(message);
    }

    public void postAsync(Object message) {
        bus.publishAsync(message);
    }
}
