/*
 * Models one response of a REST action on top of AbstractMockResponse. Its media type lives in the
 * config, and its property methods pass straight to the virtual service's property holder. execute
 * is the send path: it ties the request's run context to this response, expands the content in
 * that context, writes it to the HTTP response, and then fills and finishes the result.
 */
package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.support.AbstractMockResponse;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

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

	/**
	 * A response has the properties of its virtual service, which its content expands.
	 */
	public XmlBeansPropertiesTestPropertyHolder getPropertyHolder()
	{
		// The holder is looked up through the action on every call, so every response of a service
		// reads and writes the same properties. Setting a value here changes it for the whole
		// service.
		return ( ( RestMockAction )getMockOperation() ).getMockService().getPropertyHolder();
	}

	@Override
	public String[] getPropertyNames()
	{
		return getPropertyHolder().getPropertyNames();
	}

	@Override
	public TestProperty getProperty( String name )
	{
		return getPropertyHolder().getProperty( name );
	}

	@Override
	public Map<String, TestProperty> getProperties()
	{
		return getPropertyHolder().getProperties();
	}

	@Override
	public List<TestProperty> getPropertyList()
	{
		return getPropertyHolder().getPropertyList();
	}

	@Override
	public TestProperty getPropertyAt( int index )
	{
		return getPropertyHolder().getPropertyAt( index );
	}

	@Override
	public int getPropertyCount()
	{
		return getPropertyHolder().getPropertyCount();
	}

	@Override
	public boolean hasProperty( String name )
	{
		return getPropertyHolder().hasProperty( name );
	}

	@Override
	public String getPropertyValue( String name )
	{
		return getPropertyHolder().getPropertyValue( name );
	}

	@Override
	public void setPropertyValue( String name, String value )
	{
		getPropertyHolder().setPropertyValue( name, value );
	}

	@Override
	public void addTestPropertyListener( TestPropertyListener listener )
	{
		getPropertyHolder().addTestPropertyListener( listener );
	}

	@Override
	public void removeTestPropertyListener( TestPropertyListener listener )
	{
		getPropertyHolder().removeTestPropertyListener( listener );
	}

	@Override
	public String getPropertiesLabel()
	{
		return "Response Properties";
	}

	@Override
	public ModelItem getModelItem()
	{
		// The response is its own model item as a property container.
		return this;
	}

	@Override
	public String getContentType()
	{
		// Content type and media type are one config value. setContentType goes through
		// setMediaType, so both setters fire MEDIA_TYPE_PROPERTY.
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
		// The context points at this response and receives the extra properties before the content
		// is expanded, so the expansion runs with them in place.
		context.setMockResponse( this );
		addAdditionalContextProperties( context );
		String content = getResponseContent();
		// Null content is written as it is, without expansion.
		if( content != null )
		{
			content = PropertyExpander.expandProperties( context, content );
		}
		// The expanded text is both what gets written and what the result records. finish is
		// called only after the result holds the response and its content.
		writeResponse( request.getHttpResponse(), content );
		result.setMockResponse( this );
		result.setResponseContent( content );
		setMockResult( result );
		result.finish();
	}
}
