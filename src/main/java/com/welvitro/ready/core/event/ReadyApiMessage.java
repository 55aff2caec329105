package com.welvitro.ready.core.event;

/**
 * Marks a message that is posted on the application's event bus.
 */
public interface ReadyApiMessage {
}
