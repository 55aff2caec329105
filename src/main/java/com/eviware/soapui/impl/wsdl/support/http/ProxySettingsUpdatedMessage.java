package com.eviware.soapui.impl.wsdl.support.http;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted on the event bus once the proxy settings were applied, so clients that keep their own
 * connections pick up the new proxy.
 */
public class ProxySettingsUpdatedMessage implements ReadyApiMessage
{
}
