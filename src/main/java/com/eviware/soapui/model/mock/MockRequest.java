/*
 * Gives a virtual service the servlet request and response of a call it received, with its
 * headers, method, path and timestamp, and the run context it is handled in.
 */
package com.eviware.soapui.model.mock;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.support.types.StringToStringsMap;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

/**
 * An HTTP request that a virtual service got.
 */
public interface MockRequest extends GenericMockRequest
{
	HttpServletRequest getHttpRequest();

	HttpServletResponse getHttpResponse();

	StringToStringsMap getRequestHeaders();

	MockRunContext getContext();

	RestRequestInterface.HttpMethod getMethod();

	String getPath();

	long getTimestamp();
}
