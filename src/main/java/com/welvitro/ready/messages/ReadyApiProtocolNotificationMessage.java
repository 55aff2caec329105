package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * A notification the browser hands to the program through its own protocol link.
 */
public record ReadyApiProtocolNotificationMessage(String notification) implements ReadyApiMessage {
}
