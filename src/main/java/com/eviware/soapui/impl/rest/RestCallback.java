package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestResourceConfig;

/**
 * A resource that the service calls back on (a callback of an OpenAPI operation), held below the
 * resource that registers it.
 */
public class RestCallback extends RestResource
{
	public RestCallback( RestResource parentResource, RestResourceConfig config )
	{
		super( parentResource, config );
	}

	@Override
	public boolean isCallback()
	{
		return true;
	}
}
