package com.eviware.soapui.model.mock;

import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * What a virtual service did with one request.
 */
public interface MockResult
{
	MockRequest getMockRequest();

	MockResponse getMockResponse();

	MockOperation getMockOperation();

	String getResponseContent();

	StringToStringsMap getResponseHeaders();

	long getTimeTaken();

	long getTimestamp();
}
