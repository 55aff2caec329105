package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Tells that a virtual service was added to or removed from a virtualization server.
 */
public class VirtAddedOrRemovedMessage implements ReadyApiMessage {
}
