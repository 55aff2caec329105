package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * What a WSDL virtual service did with one request: the response it chose, the content and
 * headers it sent, and how long that took.
 */
public class WsdlMockResult implements MockResult<WsdlMockRequest, WsdlMockResponse>
{
	private final WsdlMockRequest mockRequest;
	private final StringToStringsMap responseHeaders = new StringToStringsMap();
	private final long timestamp = System.currentTimeMillis();
	private WsdlMockResponse mockResponse;
	private MockOperation mockOperation;
	private String responseContent;
	private String routedResponseContent;
	private long timeTaken;

	public WsdlMockResult( WsdlMockRequest mockRequest )
	{
		this.mockRequest = mockRequest;
	}

	@Override
	public WsdlMockRequest getMockRequest()
	{
		return mockRequest;
	}

	@Override
	public WsdlMockResponse getMockResponse()
	{
		return mockResponse;
	}

	public void setMockResponse( WsdlMockResponse mockResponse )
	{
		this.mockResponse = mockResponse;
	}

	@Override
	public MockOperation getMockOperation()
	{
		return mockOperation;
	}

	public void setMockOperation( MockOperation mockOperation )
	{
		this.mockOperation = mockOperation;
	}

	@Override
	public String getResponseContent()
	{
		return responseContent;
	}

	public void setResponseContent( String responseContent )
	{
		this.responseContent = responseContent;
	}

	@Override
	public void setRoutedResponseContent( String responseContent )
	{
		this.routedResponseContent = responseContent;
	}

	@Override
	public String getRoutedResponseContent()
	{
		return routedResponseContent;
	}

	@Override
	public StringToStringsMap getResponseHeaders()
	{
		return responseHeaders;
	}

	/**
	 * Marks the response as sent: the time taken runs from when the request came in.
	 */
	public void finish()
	{
		timeTaken = System.currentTimeMillis() - mockRequest.getTimestamp();
	}

	@Override
	public long getTimeTaken()
	{
		return timeTaken;
	}

	@Override
	public long getTimestamp()
	{
		return timestamp;
	}

	private WsdlMonitorMessageExchange messageExchange;

	@Override
	public void setMessageExchange( WsdlMonitorMessageExchange messageExchange )
	{
		this.messageExchange = messageExchange;
	}

	@Override
	public WsdlMonitorMessageExchange getMessageExchange()
	{
		return messageExchange;
	}
}
