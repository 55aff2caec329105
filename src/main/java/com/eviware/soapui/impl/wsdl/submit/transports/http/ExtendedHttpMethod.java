package com.eviware.soapui.impl.wsdl.submit.transports.http;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * An HTTP request sent through HttpClientSupport whose target can be set after it was made (as
 * a proxy does when it forwards a request) and that keeps the response it got.
 */
public interface ExtendedHttpMethod extends HttpUriRequest
{
	void setURI( URI uri );

	/**
	 * Keeps the response that executing the request gave.
	 */
	void setHttpResponse( HttpResponse response );

	/**
	 * The response that executing the request gave, or null before it ran.
	 */
	HttpResponse getHttpResponse();
}
