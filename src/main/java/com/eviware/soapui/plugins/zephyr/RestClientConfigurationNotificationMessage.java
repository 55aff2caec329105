package com.eviware.soapui.plugins.zephyr;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Tells that the Zephyr connection settings changed, and whether they are now complete.
 */
public class RestClientConfigurationNotificationMessage implements ReadyApiMessage
{
	private final boolean restClientConfigured;

	public RestClientConfigurationNotificationMessage( boolean restClientConfigured )
	{
		this.restClientConfigured = restClientConfigured;
	}

	public boolean isRestClientConfigured()
	{
		return restClientConfigured;
	}
}
