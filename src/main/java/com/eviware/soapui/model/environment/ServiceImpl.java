package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.ServiceConfig;

/**
 * A service of an environment, read from and written to its config.
 */
public class ServiceImpl implements Service
{
	private final ServiceConfig config;
	private final Environment environment;
	private Endpoint endpoint;

	public ServiceImpl( ServiceConfig config, Environment environment )
	{
		this.config = config;
		this.environment = environment;
		// A service always has its endpoint; a new service's endpoint has no config until one is set.
		endpoint = new EndpointImpl( config.getEndpoint(), this );
	}

	public ServiceConfig getConfig()
	{
		return config;
	}

	@Override
	public String getName()
	{
		return config.getName();
	}

	@Override
	public ServiceConfig.Type.Enum getType()
	{
		return config.getType();
	}

	@Override
	public Endpoint getEndpoint()
	{
		return endpoint;
	}

	/**
	 * Takes the endpoint and stores its config as the service's endpoint.
	 */
	@Override
	public void setEndpoint( Endpoint endpoint )
	{
		Endpoint oldEndpoint = this.endpoint;
		this.endpoint = endpoint;
		if( endpoint != null && endpoint.getConfig() != config.getEndpoint() )
		{
			config.setEndpoint( endpoint.getConfig() );
			( ( EndpointImpl )endpoint ).setConfig( config.getEndpoint() );
		}
		if( environment instanceof EnvironmentEventSupport eventSupport )
			eventSupport.fireEndpointChanged( oldEndpoint, endpoint );
	}

	@Override
	public Environment getEnvironment()
	{
		return environment;
	}
}
