package com.eviware.soapui.impl.support;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted on the event bus when the endpoint of a connection (a step, by its id) was changed.
 */
public record EndpointUpdatedMessage(String connectionId, String endpoint) implements ReadyApiMessage {
}
