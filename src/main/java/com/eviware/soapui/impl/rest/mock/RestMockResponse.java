package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.support.AbstractMockResponse;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;

import java.io.IOException;

/**
 * A response of a REST action: status, headers, media type and content, whose property
 * expansions are filled from the request's run context when it is sent.
 */
public class RestMockResponse extends AbstractMockResponse<RESTMockResponseConfig>
{
	public static final String MEDIA_TYPE_PROPERTY = RestMockResponse.class.getName() + "@mediaType";

	public RestMockResponse( RestMockAction mockAction, RESTMockResponseConfig config )
	{
		super( config, mockAction, "/rest_virt_response.svg" );
	}

	@Override
	public String getContentType()
	{
		return getConfig().getMediaType();
	}

	public void setContentType( String contentType )
	{
		setMediaType( contentType );
	}

	public String getMediaType()
	{
		return getConfig().getMediaType();
	}

	public void setMediaType( String mediaType )
	{
		String old = getMediaType();
		getConfig().setMediaType( mediaType );
		notifyPropertyChanged( MEDIA_TYPE_PROPERTY, old, mediaType );
	}

	/**
	 * Sends this response to the request and records it in the result.
	 */
	public void execute( RestMockRequest request, RestMockResult result ) throws IOException
	{
		WsdlMockRunContext context = request.getContext();
		context.setMockResponse( this );
		String content = getResponseContent();
		if( content != null )
		{
			content = PropertyExpander.expandProperties( context, content );
		}
		writeResponse( request.getHttpResponse(), content );
		result.setMockResponse( this );
		result.setResponseContent( content );
		setMockResult( result );
		result.finish();
	}
}
