package com.eviware.soapui.impl.support;

import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * What a virtual service did with one request: the response it chose, the content and headers it
 * sent, and how long that took. The WSDL and REST results differ only in their request and
 * response types.
 */
public abstract class AbstractMockResult<MockRequestType extends MockRequest, MockResponseType extends MockResponse>
		implements MockResult<MockRequestType, MockResponseType>
{
	private final MockRequestType mockRequest;
	private final StringToStringsMap responseHeaders = new StringToStringsMap();
	private final long timestamp = System.currentTimeMillis();
	private MockResponseType mockResponse;
	private MockOperation mockOperation;
	private String responseContent;
	private String routedResponseContent;
	private long timeTaken;
	private WsdlMonitorMessageExchange messageExchange;

	protected AbstractMockResult( MockRequestType mockRequest )
	{
		this.mockRequest = mockRequest;
	}

	@Override
	public MockRequestType getMockRequest()
	{
		return mockRequest;
	}

	@Override
	public MockResponseType getMockResponse()
	{
		return mockResponse;
	}

	public void setMockResponse( MockResponseType mockResponse )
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
