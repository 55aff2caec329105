package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * Coverage of a WSDL operation that also counts the XML elements of its request and response
 * messages against the sample messages built from the operation's schema.
 */
public class WsdlOperationCoverage extends OperationCoverage
{
	private final WsdlOperation operation;
	private RequestCoverage requestCoverage;
	private ResponseCoverage responseCoverage;

	public WsdlOperationCoverage( WsdlOperation operation )
	{
		super( operation );
		this.operation = operation;
	}

	/**
	 * The request message coverage, built from the sample request on first use.
	 */
	public synchronized RequestCoverage getRequestCoverage()
	{
		if( requestCoverage == null )
		{
			requestCoverage = new RequestCoverage( operation, operation.createRequest( true ) );
			requestCoverage.initialize();
		}
		return requestCoverage;
	}

	/**
	 * The response message coverage, built from the sample response on first use; null for a
	 * one-way operation.
	 */
	public synchronized ResponseCoverage getResponseCoverage()
	{
		if( responseCoverage == null && operation.isBidirectional() )
		{
			responseCoverage = new ResponseCoverage( operation, operation.createResponse( true ) );
			responseCoverage.initialize();
		}
		return responseCoverage;
	}

	@Override
	public void accumulate( MessageExchange exchange )
	{
		super.accumulate( exchange );
		String requestContent = exchange.getRequestContent();
		if( requestContent != null && requestContent.length() > 0 )
		{
			getRequestCoverage().accumulate( exchange );
		}
		ResponseCoverage response = getResponseCoverage();
		if( response != null && exchange.hasResponse() )
		{
			response.accumulate( exchange );
		}
	}

	/**
	 * Counts the elements of a request and/or response given by content (mock results carry no
	 * exchange); the exchange that carried them is recorded when given.
	 */
	public void accumulateMessages( String requestContent, String responseContent, MessageExchange exchange )
	{
		if( requestContent != null && requestContent.length() > 0 )
		{
			getRequestCoverage().accumulate( requestContent, exchange );
		}
		ResponseCoverage response = getResponseCoverage();
		if( response != null && responseContent != null && responseContent.length() > 0 )
		{
			response.accumulate( responseContent, exchange );
		}
	}

	@Override
	public void accumulateAssertion( MessageExchange exchange, TestAssertion assertion )
	{
		super.accumulateAssertion( exchange, assertion );
		ResponseCoverage response = getResponseCoverage();
		if( response != null && exchange.hasResponse() )
		{
			response.accumulateAssertion( exchange, assertion );
		}
		else
		{
			getRequestCoverage().accumulateAssertion( exchange, assertion );
		}
	}

	@Override
	synchronized void clear()
	{
		super.clear();
		if( requestCoverage != null )
		{
			requestCoverage.clear();
		}
		if( responseCoverage != null )
		{
			responseCoverage.clear();
		}
	}
}
