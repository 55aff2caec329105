package com.eviware.soapui.model.environment;

/**
 * Told of changes to the services of an environment and their endpoints.
 */
public interface ServiceListener
{
	void serviceAdded();

	void serviceRemoved();

	void endpointChanged( Endpoint oldEndpoint, Endpoint newEndpoint );

	void endpointDataChanged( Endpoint endpoint );
}
