package com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.message;

import com.eviware.soapui.impl.HttpClientConfiguration;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted on the event bus when a route-to-live configuration was edited (UPDATE) or deleted
 * (REMOVE); target is the configuration as it is now, or as it was when removed.
 */
public record RouteToLiveConfigurationModifiedMessage(HttpClientConfiguration target, Type type) implements ReadyApiMessage {
    public enum Type {
        UPDATE, REMOVE
    }
}
