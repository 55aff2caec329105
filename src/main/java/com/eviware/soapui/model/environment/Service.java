package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;

/**
 * The settings of one interface of a project in an environment: its name, kind and endpoint.
 */
public interface Service
{
	String getName();

	ServiceConfig.Type.Enum getType();

	Endpoint getEndpoint();

	void setEndpoint( Endpoint endpoint );

	Environment getEnvironment();
}
