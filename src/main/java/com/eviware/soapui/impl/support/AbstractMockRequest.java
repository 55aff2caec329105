/*
 * Wraps one servlet request that reached a virtual service. The constructor copies every header
 * value and reads the whole body into a string. After that the servlet input stream has been read
 * to its end, so the body is only available through getRequestContent. The timestamp, set when the
 * object is built, is the arrival time that results measure from.
 */
package com.eviware.soapui.impl.support;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.support.types.StringToStringsMap;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

/**
 * An HTTP request that a running virtual service got: its headers and body are read once when
 * it arrives and kept with the servlet request and response it came with.
 */
public abstract class AbstractMockRequest implements MockRequest
{
	private final HttpServletRequest request;
	private final HttpServletResponse response;
	private final WsdlMockRunContext context;
	private final StringToStringsMap requestHeaders = new StringToStringsMap();
	private final String requestContent;
	/**
	 * Field initializers run before the constructor body, so this is taken before the body is
	 * read.
	 */
	private final long timestamp = System.currentTimeMillis();

	protected AbstractMockRequest( HttpServletRequest request, HttpServletResponse response, WsdlMockRunContext context )
			throws IOException
	{
		this.request = request;
		this.response = response;
		this.context = context;

		// Each value of each header is added, so repeated headers keep all their values.
		for( String name : Collections.list( request.getHeaderNames() ) )
		{
			for( String value : Collections.list( request.getHeaders( name ) ) )
			{
				requestHeaders.add( name, value );
			}
		}

		String encoding = request.getCharacterEncoding();
		// UTF-8 when the request declares no charset; an unknown or illegal name makes
		// Charset.forName throw.
		Charset charset = encoding == null ? StandardCharsets.UTF_8 : Charset.forName( encoding );
		// The whole body is held in memory at once.
		requestContent = new String( request.getInputStream().readAllBytes(), charset );
	}

	@Override
	public HttpServletRequest getHttpRequest()
	{
		return request;
	}

	public HttpServletRequest getRequest()
	{
		return request;
	}

	@Override
	public HttpServletResponse getHttpResponse()
	{
		return response;
	}

	@Override
	public StringToStringsMap getRequestHeaders()
	{
		return requestHeaders;
	}

	@Override
	public String getRequestContent()
	{
		return requestContent;
	}

	@Override
	public WsdlMockRunContext getContext()
	{
		return context;
	}

	@Override
	public RestRequestInterface.HttpMethod getMethod()
	{
		// Upper-cased with the root locale, so "get" maps to GET whatever the default locale is; a
		// method with no HttpMethod constant makes valueOf throw IllegalArgumentException.
		return RestRequestInterface.HttpMethod.valueOf( request.getMethod().toUpperCase( Locale.ROOT ) );
	}

	/**
	 * The path of the request on the server, without the query.
	 */
	@Override
	public String getPath()
	{
		return request.getRequestURI();
	}

	public String getQueryString()
	{
		// Null when the URL has no query.
		return request.getQueryString();
	}

	@Override
	public long getTimestamp()
	{
		return timestamp;
	}
}
