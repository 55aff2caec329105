package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.config.HttpClientConfigurationConfig;
import com.eviware.soapui.impl.HttpClientConfiguration;
import com.eviware.soapui.impl.support.AbstractMockRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Optional;

/**
 * A request that a REST virtual service got.
 */
public class RestMockRequest extends AbstractMockRequest
{
	public RestMockRequest( HttpServletRequest request, HttpServletResponse response, WsdlMockRunContext context )
			throws IOException
	{
		super( request, response, context );
	}

	/**
	 * The live service that the request is routed to: the configuration selected on the service,
	 * when its route-to-live mode is on.
	 */
	@Override
	public Optional<HttpClientConfiguration> getRoutingConfiguration()
	{
		RestMockService mockService = ( RestMockService )getContext().getMockService();
		HttpClientConfigurationConfig config = mockService.getConfig().getSelectedRouteToLiveConfiguration();
		if( !mockService.isRouteToLiveOperation() || config == null )
		{
			return Optional.empty();
		}
		return Optional.of( new HttpClientConfiguration( config ) );
	}
}
