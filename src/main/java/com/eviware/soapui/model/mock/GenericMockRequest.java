package com.eviware.soapui.model.mock;

import com.eviware.soapui.impl.HttpClientConfiguration;

import java.util.Optional;

/**
 * A request that a virtual service got.
 */
public interface GenericMockRequest
{
	String getRequestContent();

	Optional<HttpClientConfiguration> getRoutingConfiguration();
}
