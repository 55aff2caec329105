package com.eviware.soapui.impl.wsdl.mock;

import com.eviware.soapui.config.MockResponseConfig;
import com.eviware.soapui.impl.support.AbstractMockResponse;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A response of a SOAP virtual operation: a SOAP message with status and headers, whose property
 * expansions are filled from the request's run context when it is sent.
 */
public class WsdlMockResponse extends AbstractMockResponse<MockResponseConfig>
{
	public WsdlMockResponse( WsdlMockOperation mockOperation, MockResponseConfig config )
	{
		super( config, mockOperation, "/virtual_response.svg" );
	}

	@Override
	public WsdlMockOperation getMockOperation()
	{
		return ( WsdlMockOperation )getParent();
	}

	/**
	 * A response has the properties of its virtual service, which its content expands.
	 */
	public XmlBeansPropertiesTestPropertyHolder getPropertyHolder()
	{
		return getMockOperation().getMockService().getPropertyHolder();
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
		return this;
	}

	@Override
	public String getContentType()
	{
		return getSoapVersion() == SoapVersion.Soap12 ? "application/soap+xml;charset=" + getCharset().name()
				: "text/xml;charset=" + getCharset().name();
	}

	/**
	 * The SOAP version of the interface of the mocked operation; SOAP 1.1 without one.
	 */
	public SoapVersion getSoapVersion()
	{
		WsdlOperation operation = getMockOperation() == null ? null : getMockOperation().getOperation();
		return operation == null || operation.getInterface() == null ? SoapVersion.Soap11
				: operation.getInterface().getSoapVersion();
	}

	/**
	 * Sends this response to the request and records it in the result.
	 */
	public void execute( WsdlMockRequest request, WsdlMockResult result ) throws IOException
	{
		WsdlMockRunContext context = request.getContext();
		context.setMockResponse( this );
		addAdditionalContextProperties( context );
		String content = getResponseContent();
		if( content != null )
		{
			content = PropertyExpander.expandProperties( context, content );
		}
		writeResponse( request.getHttpResponse(), content );
		result.setMockResponse( this );
		result.setResponseContent( content );
		result.getResponseHeaders().putAll( getResponseHeaders() );
		setMockResult( result );
		result.finish();
	}
}
