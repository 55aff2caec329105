package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;

/**
 * A REST service, built in the program or imported from a WADL definition; the WADL version it
 * was read from is kept in its config.
 */
public class RestService extends AbstractRestService
{
	public RestService( WsdlProject project, RestServiceConfig config )
	{
		super( project, config );
	}

	public String getWadlVersion()
	{
		return getConfig().getWadlVersion();
	}

	public void setWadlUrl( String url )
	{
		setDefinitionUrl( url );
	}
}
