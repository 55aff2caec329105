/*
 * Wraps one environment endpoint: its config object carries the endpoint string, and the owning
 * service is kept beside it as a separate, replaceable reference. getEndpointString and
 * setEndpointString read and write straight through getConfig, so a config must be set before
 * either is called.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.EnvironmentEndpointConfig;

import javax.annotation.CheckForNull;

import org.apache.commons.lang3.StringUtils;

public class EndpointImpl implements Endpoint
{
	@CheckForNull
	private EnvironmentEndpointConfig endpointConfig;
	@CheckForNull
	private Service service;

	public EndpointImpl( EnvironmentEndpointConfig endpointConfig, Service service )
	{
		setConfig( endpointConfig );
		this.service = service;
	}

	@Override
	public Service getService()
	{
		return service;
	}

	public void setService(Service service)
	{
		this.service = service;
	}

	public void setConfig( EnvironmentEndpointConfig endpointConfig )
	{
		this.endpointConfig = endpointConfig;
	}

	@Override
	public EnvironmentEndpointConfig getConfig()
	{
		return endpointConfig;
	}

	@Override
	public String getEndpointString()
	{
		return getConfig().getStringValue();
	}

	@Override
	public void setEndpointString( String endpointString)
	{
		this.getConfig().setStringValue( endpointString );
	}

	/**
	 * Overloads rather than overrides Object.equals, so only calls typed as Endpoint reach it.
	 * Services are compared by reference, and string values through StringUtils.equals, which also
	 * counts two null strings as equal.
	 */
	public boolean equals( Endpoint other )
	{
		return getService() == other.getService()
				&& (
				getConfig() == null && other.getConfig() == null ||
						StringUtils.equals( getConfig().getStringValue(), other.getConfig().getStringValue() )
		);
	}
}
