/*
 * Holds one HTTP exchange, the request sent and the response got back, in the form the rest of the
 * program reads responses. It is built in one of two ways: from a java.net.http request and
 * response pair, whose headers are copied into StringToStringsMap objects and whose request body
 * string is encoded as UTF-8, or from headers and bytes the caller has already prepared. In the
 * first way, the request line and the status line are added to the two header maps under the
 * STATUS_HEADER key. The free-form properties map starts empty in both cases and is the only state
 * that changes after construction.
 */
package com.eviware.soapui.impl.support.http;

import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.support.types.StringToStringsMap;

import static com.eviware.soapui.security.assertion.AbstractHttpStatusCodesAssertion.STATUS_HEADER;

import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The response of an HTTP call made by {@link HttpRequestSubmit}.
 */
public class HttpSubmitResponse implements com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse
{
	private final Request request;
	private final StringToStringsMap requestHeaders;
	private final StringToStringsMap responseHeaders;
	private final byte[] requestData;
	private final byte[] responseData;
	private final int statusCode;
	private final long timeTaken;
	private final long timestamp;
	/**
	 * Per-response name and value pairs set by callers through setProperty; neither constructor
	 * fills them from the HTTP data.
	 */
	private final Map<String, String> properties = new HashMap<String, String>();

	public HttpSubmitResponse( Request request, HttpRequest httpRequest, HttpResponse<byte[]> httpResponse, String body,
			long timeTaken, long timestamp )
	{
		this.request = request;
		// The header map of the sent request is wrapped here, so headers the client adds on its
		// own are only present if the HttpRequest object reports them.
		this.requestHeaders = new StringToStringsMap( httpRequest.headers().map() );
		// the request line, which the raw request view writes first
		this.requestHeaders.put( STATUS_HEADER, httpRequest.method() + " " + httpRequest.uri() );
		this.responseHeaders = new StringToStringsMap( httpResponse.headers().map() );
		// the status line, under the key the raw view and status code assertions read it from
		this.responseHeaders.put( STATUS_HEADER, ( httpResponse.version() == HttpClient.Version.HTTP_2 ? "HTTP/2 "
				: "HTTP/1.1 " ) + httpResponse.statusCode() );
		// A null body throws NullPointerException here; an empty body gives a zero-length array.
		this.requestData = body.getBytes( StandardCharsets.UTF_8 );
		this.responseData = httpResponse.body();
		this.statusCode = httpResponse.statusCode();
		this.timeTaken = timeTaken;
		this.timestamp = timestamp;
	}

	/**
	 * A response that was not received by a submit, e.g. one recorded while discovering an API.
	 */
	public HttpSubmitResponse( Request request, StringToStringsMap requestHeaders, StringToStringsMap responseHeaders,
			byte[] requestData, byte[] responseData, int statusCode, long timeTaken, long timestamp )
	{
		this.request = request;
		// The maps and arrays are stored exactly as passed in, so changes the caller makes to them
		// later show through this response.
		this.requestHeaders = requestHeaders;
		this.responseHeaders = responseHeaders;
		this.requestData = requestData;
		this.responseData = responseData;
		this.statusCode = statusCode;
		this.timeTaken = timeTaken;
		this.timestamp = timestamp;
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public String getContentAsString()
	{
		// Always decoded as UTF-8, whatever charset the content type names.
		return new String( responseData, StandardCharsets.UTF_8 );
	}

	public String getContentAsXml()
	{
		return getContentAsString();
	}

	public String getContentType()
	{
		// Looks up the key "content-type" and returns null when it is missing.
		return responseHeaders.get( "content-type", null );
	}

	public long getContentLength()
	{
		// The number of body bytes held, not the value of any Content-Length header.
		return responseData.length;
	}

	public long getTimeTaken()
	{
		return timeTaken;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public Request getRequest()
	{
		return request;
	}

	public Attachment[] getAttachments()
	{
		// Always an empty array.
		return new Attachment[0];
	}

	public StringToStringsMap getResponseHeaders()
	{
		return responseHeaders;
	}

	public StringToStringsMap getRequestHeaders()
	{
		return requestHeaders;
	}

	public byte[] getRawRequestData()
	{
		return requestData;
	}

	public byte[] getRawResponseData()
	{
		return responseData;
	}

	public String getProperty( String name )
	{
		return properties.get( name );
	}

	public void setProperty( String name, String value )
	{
		properties.put( name, value );
	}

	public String[] getPropertyNames()
	{
		return properties.keySet().toArray( new String[0] );
	}
}
