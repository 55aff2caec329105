package com.eviware.soapui.impl.wsdl.endpoint;

import com.eviware.soapui.config.EnvironmentEndpointConfig;

import java.util.Objects;

/**
 * One row of an interface's endpoint table: a plain endpoint of the interface (simple), or the
 * endpoint of the interface's service in an environment, with its settings.
 */
public class EndpointRecord
{
	private final String endpoint;
	private final String environment;
	private final EnvironmentEndpointConfig endpointConfig;

	public EndpointRecord( String endpoint, String environment, EnvironmentEndpointConfig endpointConfig )
	{
		this.endpoint = endpoint;
		this.environment = environment;
		this.endpointConfig = endpointConfig;
	}

	public String getEndpoint()
	{
		return endpoint;
	}

	/**
	 * The name of the environment the endpoint belongs to.
	 */
	public String getEnvironment()
	{
		return environment;
	}

	/**
	 * The settings of an environment endpoint; null for a simple endpoint.
	 */
	public EnvironmentEndpointConfig getEndpointConfig()
	{
		return endpointConfig;
	}

	public boolean isSimpleEndpoint()
	{
		return endpointConfig == null;
	}

	/**
	 * Records are equal when they stand for the same endpoint in the same environment.
	 */
	@Override
	public boolean equals( Object o )
	{
		return o instanceof EndpointRecord other && Objects.equals( endpoint, other.endpoint )
				&& Objects.equals( environment, other.environment );
	}

	@Override
	public int hashCode()
	{
		return Objects.hash( endpoint, environment );
	}
}
