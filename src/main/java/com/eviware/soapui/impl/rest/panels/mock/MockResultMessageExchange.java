/*
 * Adapts a mock result to the message exchange interface. Request data are read from the result's
 * mock request and response data from the result itself, on every call. JSON content on either
 * side is also offered as XML through one shared conversion that falls back to the raw text. The
 * properties map starts empty and is handed out as it is, so entries that callers put in through
 * getProperties are what getProperty returns.
 */
package com.eviware.soapui.impl.rest.panels.mock;

import com.eviware.soapui.impl.rest.support.handlers.JsonMediaTypeHandler;
import com.eviware.soapui.impl.rest.support.handlers.JsonXmlSerializer;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.ArrayList;
import java.util.List;

/**
 * One request a virtual service got and the response it sent, seen as a message exchange, so
 * that assertions and message viewers can work on it.
 */
public class MockResultMessageExchange implements MessageExchange
{
	private final MockResult mockResult;
	private final ModelItem modelItem;
	private final StringToStringMap properties = new StringToStringMap();

	public MockResultMessageExchange( MockResult mockResult, ModelItem modelItem )
	{
		this.mockResult = mockResult;
		this.modelItem = modelItem;
	}

	public MockResult getMockResult()
	{
		return mockResult;
	}

	private MockRequest getMockRequest()
	{
		return mockResult.getMockRequest();
	}

	@Override
	public Operation getOperation()
	{
		// A result without a mock operation has no operation to report, so null is returned
		// instead of failing.
		return mockResult.getMockOperation() == null ? null : mockResult.getMockOperation().getOperation();
	}

	@Override
	public ModelItem getModelItem()
	{
		return modelItem;
	}

	/**
	 * The URL the request was sent to.
	 */
	@Override
	public String getEndpoint()
	{
		// Without an underlying HTTP request only the path is known, so the endpoint falls back to
		// it; otherwise the full URL of that HTTP request is used.
		return getMockRequest().getHttpRequest() == null ? getMockRequest().getPath()
				: getMockRequest().getHttpRequest().getRequestURL().toString();
	}

	@Override
	public String getRequestContent()
	{
		return getMockRequest().getRequestContent();
	}

	@Override
	public String getResponseContent()
	{
		return mockResult.getResponseContent();
	}

	@Override
	public String getRequestContentAsXml()
	{
		return asXml( getRequestContent() );
	}

	@Override
	public String getResponseContentAsXml()
	{
		return asXml( getResponseContent() );
	}

	/**
	 * XML content as it is; JSON content turned into XML under a root element "Response".
	 */
	private String asXml( String content )
	{
		// Null content and content that does not look like JSON after trimming are returned
		// untouched: "<a/>" stays as it is, while " {"a":1} " is converted.
		if( content == null || !JsonUtil.seemsToBeJson( content.trim() ) )
		{
			return content;
		}
		try
		{
			JsonXmlSerializer serializer = new JsonXmlSerializer();
			serializer.setTypeHintsEnabled( false );
			// The same root name "Response" is used whether the content is a request or a
			// response.
			serializer.setRootName( "Response" );
			return serializer.write( JsonMediaTypeHandler.createJsonObject( content.trim() ) );
		}
		catch( Exception e )
		{
			// Any failure to parse or serialize leaves the caller with the original text instead
			// of an exception.
			return content;
		}
	}

	@Override
	public StringToStringsMap getRequestHeaders()
	{
		return getMockRequest().getRequestHeaders();
	}

	@Override
	public StringToStringsMap getResponseHeaders()
	{
		return mockResult.getResponseHeaders();
	}

	@Override
	public String getRequestMetadata()
	{
		// A GET to /pets/1 gives "GET /pets/1".
		return getMockRequest().getMethod() + " " + getMockRequest().getPath();
	}

	@Override
	public String getResponseMetadata()
	{
		// Null when no mock response was dispatched; otherwise, for example, "HTTP 200".
		return mockResult.getMockResponse() == null ? null
				: "HTTP " + mockResult.getMockResponse().getResponseHttpStatus();
	}

	@Override
	public Attachment[] getRequestAttachments()
	{
		// Request attachments are not carried over, so the array is always empty.
		return new Attachment[ 0 ];
	}

	@Override
	public boolean hasResponse()
	{
		return mockResult.getMockResponse() != null;
	}

	/**
	 * A virtual service sends its response itself; there is no response of a submitted request.
	 */
	@Override
	public Response getResponse()
	{
		return null;
	}

	@Override
	public String[] getMessages()
	{
		List<String> messages = new ArrayList<String>();
		// The only message is the one for a missing response; when there is a response the array
		// is empty.
		if( mockResult.getMockResponse() == null )
		{
			messages.add( "No response was sent" );
		}
		return messages.toArray( new String[ messages.size() ] );
	}

	@Override
	public String getProperty( String name )
	{
		return properties.get( name );
	}

	@Override
	public long getTimestamp()
	{
		return mockResult.getTimestamp();
	}

	@Override
	public long getTimeTaken()
	{
		return mockResult.getTimeTaken();
	}

	@Override
	public StringToStringMap getProperties()
	{
		return properties;
	}
}
