package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequestMessageExchange;
import com.eviware.soapui.model.iface.Response;

/**
 * One exchange of a REST request: the request as it was when the response came, and that
 * response; the REST request keeps its parameters for whoever checks the exchange.
 */
public class RestMessageExchange extends TestRequestMessageExchange
{
	private final RestRequest restRequest;

	public RestMessageExchange( RestRequest request, Response response )
	{
		super( request, response );
		this.restRequest = request;
	}

	public RestRequestInterface getRestRequest()
	{
		return restRequest;
	}
}
