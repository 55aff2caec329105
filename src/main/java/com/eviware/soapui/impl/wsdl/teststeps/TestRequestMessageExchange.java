/*
 * A snapshot of one request/response pair. The endpoint, request content, headers, attachments and
 * timestamp are taken from the request once, in the constructor, so a later change of the
 * request's endpoint or content does not show here. Response data is read from the response on
 * each call. Each response getter copes with a null response by giving null, an empty map or zero.
 * Messages and properties added here stay local to the exchange, and getProperty and getProperties
 * let the local values win over the response's.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.ArrayList;
import java.util.List;

/**
 * One exchange of a test request: the request as it was when the response came, and that
 * response. Assertions of the request check it, and a step result keeps it.
 */
public class TestRequestMessageExchange implements MessageExchange
{
	private final AbstractHttpRequest<?> request;
	private final Response response;
	private final String endpoint;
	private final String requestContent;
	private final StringToStringsMap requestHeaders;
	private final Attachment[] requestAttachments;
	private final long timestamp;
	private final List<String> messages = new ArrayList<String>();
	private final StringToStringMap properties = new StringToStringMap();

	public TestRequestMessageExchange( AbstractHttpRequest<?> request, Response response )
	{
		this.request = request;
		this.response = response;
		this.endpoint = request.getEndpoint();
		// The request headers that were sent, when there is a response; else the ones set.
		this.requestHeaders = response != null && response.getRequestHeaders() != null ? response.getRequestHeaders()
				: request.getRequestHeaders();
		this.requestContent = request.getRequestContent();
		this.requestAttachments = request.getAttachments();
		// The response's own timestamp when there is a response; without one, the time this
		// exchange was built.
		this.timestamp = response != null ? response.getTimestamp() : System.currentTimeMillis();
	}

	public AbstractHttpRequest<?> getRequest()
	{
		return request;
	}

	public Operation getOperation()
	{
		return request.getOperation();
	}

	public ModelItem getModelItem()
	{
		return request;
	}

	public String getEndpoint()
	{
		return endpoint;
	}

	public String getRequestContent()
	{
		return requestContent;
	}

	public String getResponseContent()
	{
		return response == null ? null : response.getContentAsString();
	}

	public String getRequestContentAsXml()
	{
		// No conversion is done: the request content is returned as it is.
		return requestContent;
	}

	public String getResponseContentAsXml()
	{
		return response == null ? null : response.getContentAsXml();
	}

	public StringToStringsMap getRequestHeaders()
	{
		return requestHeaders;
	}

	public StringToStringsMap getResponseHeaders()
	{
		// An empty map rather than null, so callers can iterate over it without a check.
		return response == null ? new StringToStringsMap() : response.getResponseHeaders();
	}

	/**
	 * The request line and headers, one a line.
	 */
	public String getRequestMetadata()
	{
		StringBuilder result = new StringBuilder();
		// With no endpoint the first line is empty but still ends in a newline, so the headers
		// always start on the second line.
		result.append( endpoint == null ? "" : endpoint ).append( '\n' );
		appendHeaders( result, requestHeaders );
		return result.toString();
	}

	/**
	 * The response headers, one a line.
	 */
	public String getResponseMetadata()
	{
		StringBuilder result = new StringBuilder();
		appendHeaders( result, getResponseHeaders() );
		return result.toString();
	}

	private static void appendHeaders( StringBuilder result, StringToStringsMap headers )
	{
		// A null header map adds nothing.
		if( headers == null )
			return;
		for( String name : headers.keySet() )
		{
			// Each value of a header gets its own line; for example, Accept with the values a and
			// b gives "Accept: a\nAccept: b\n".
			for( String value : headers.get( name ) )
				result.append( name ).append( ": " ).append( value ).append( '\n' );
		}
	}

	public Attachment[] getRequestAttachments()
	{
		return requestAttachments;
	}

	public boolean hasResponse()
	{
		return response != null;
	}

	public Response getResponse()
	{
		return response;
	}

	public void addMessage( String message )
	{
		messages.add( message );
	}

	public String[] getMessages()
	{
		// A new array on each call, so changing it leaves the message list as it is.
		return messages.toArray( new String[0] );
	}

	/**
	 * A property of the response, or one set on this exchange.
	 */
	public String getProperty( String name )
	{
		// containsKey is used rather than a null check, so a property set to null here still hides
		// the response's value.
		if( properties.containsKey( name ) )
			return properties.get( name );
		return response == null ? null : response.getProperty( name );
	}

	public void setProperty( String name, String value )
	{
		properties.put( name, value );
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public long getTimeTaken()
	{
		// Zero when there is no response.
		return response == null ? 0 : response.getTimeTaken();
	}

	public StringToStringMap getProperties()
	{
		StringToStringMap result = new StringToStringMap();
		if( response != null && response.getPropertyNames() != null )
		{
			for( String name : response.getPropertyNames() )
				result.put( name, response.getProperty( name ) );
		}
		// Local properties are put in last, so they replace response properties of the same name.
		result.putAll( properties );
		return result;
	}
}
