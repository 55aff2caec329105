package com.eviware.soapui.impl.wsdl.endpoint;

import com.eviware.soapui.config.DefaultEndpointStrategyConfig;
import com.eviware.soapui.config.EndpointConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;

/**
 * The project's defaults per endpoint (credentials, WS-Security), kept in the endpoint strategy
 * section of the project config.
 */
public class DefaultEndpointStrategy
{
	private DefaultEndpointStrategyConfig config;

	/**
	 * Binds the strategy to the project's config, creating the section when missing.
	 */
	public void init( WsdlProject project )
	{
		ProjectConfig projectConfig = project.getConfig();
		if( !projectConfig.isSetEndpointStrategy() || !( projectConfig.getEndpointStrategy() instanceof DefaultEndpointStrategyConfig ) )
		{
			projectConfig.addNewEndpointStrategy().changeType( DefaultEndpointStrategyConfig.type );
		}
		config = ( DefaultEndpointStrategyConfig )projectConfig.getEndpointStrategy();
	}

	/**
	 * The defaults stored for the endpoint, or null.
	 */
	public EndpointConfig getEndpointDefaults( String endpoint )
	{
		for( EndpointConfig endpointConfig : config.getEndpointList() )
		{
			if( endpointConfig.getStringValue().equals( endpoint ) )
			{
				return endpointConfig;
			}
		}
		return null;
	}
}
