package com.eviware.soapui.model.environment;

/**
 * A service listener that does nothing; subclasses override what they need.
 */
public class ServiceListenerAdapter implements ServiceListener
{
	@Override
	public void serviceAdded()
	{
	}

	@Override
	public void serviceRemoved()
	{
	}

	@Override
	public void endpointChanged( Endpoint oldEndpoint, Endpoint newEndpoint )
	{
	}

	@Override
	public void endpointDataChanged( Endpoint endpoint )
	{
	}
}
