package com.eviware.soapui.model.mock;

import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * What a virtual service did with one request.
 */
public interface MockResult<MockRequestType extends MockRequest, MockResponseType extends MockResponse>
{
	MockRequestType getMockRequest();

	MockResponseType getMockResponse();

	MockOperation getMockOperation();

	String getResponseContent();

	/**
	 * Keeps the body of the response that a live service gave for a routed request.
	 */
	void setRoutedResponseContent( String responseContent );

	String getRoutedResponseContent();

	StringToStringsMap getResponseHeaders();

	long getTimeTaken();

	long getTimestamp();

	/**
	 * Keeps the exchange recorded when the request was routed to a live service.
	 */
	void setMessageExchange( WsdlMonitorMessageExchange messageExchange );

	/**
	 * The exchange recorded when the request was routed to a live service, or null when it was
	 * answered by the virtual service itself.
	 */
	WsdlMonitorMessageExchange getMessageExchange();
}
