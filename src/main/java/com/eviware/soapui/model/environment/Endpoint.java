package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.EnvironmentEndpointConfig;

/**
 * The endpoint of a service in an environment, kept in the environment's config.
 */
public interface Endpoint
{
	Service getService();

	EnvironmentEndpointConfig getConfig();

	String getEndpointString();

	void setEndpointString( String endpointString );
}
