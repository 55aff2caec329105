package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;

/**
 * The context of a running virtual service: the values its scripts keep between requests, the
 * service, and the response being sent for the current request.
 */
public class WsdlMockRunContext extends DefaultPropertyExpansionContext implements MockRunContext
{
	private final MockService mockService;
	private MockResponse mockResponse;

	public WsdlMockRunContext( MockService mockService )
	{
		super( mockService );
		this.mockService = mockService;
	}

	@Override
	public MockService getMockService()
	{
		return mockService;
	}

	@Override
	public MockResponse getMockResponse()
	{
		return mockResponse;
	}

	public void setMockResponse( MockResponse mockResponse )
	{
		this.mockResponse = mockResponse;
	}
}
