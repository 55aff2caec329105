package com.eviware.soapui.model.mock;

import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * A response that an HTTP virtual operation can send.
 */
public interface MockResponse extends GenericMockResponse
{
	String getContentType();

	int getResponseHttpStatus();

	StringToStringsMap getResponseHeaders();

	MockResult getMockResult();
}
