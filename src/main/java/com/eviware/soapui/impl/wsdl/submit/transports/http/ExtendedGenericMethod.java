package com.eviware.soapui.impl.wsdl.submit.transports.http;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * An HTTP request of any method, with or without a body, that keeps the response it got.
 */
public class ExtendedGenericMethod extends HttpEntityEnclosingRequestBase implements ExtendedHttpMethod
{
	private final String method;
	private HttpResponse httpResponse;

	public ExtendedGenericMethod( String method )
	{
		this.method = method;
	}

	public ExtendedGenericMethod( String method, URI uri )
	{
		this( method );
		setURI( uri );
	}

	@Override
	public String getMethod()
	{
		return method;
	}

	public void setHttpResponse( HttpResponse httpResponse )
	{
		this.httpResponse = httpResponse;
	}

	public HttpResponse getHttpResponse()
	{
		return httpResponse;
	}
}
