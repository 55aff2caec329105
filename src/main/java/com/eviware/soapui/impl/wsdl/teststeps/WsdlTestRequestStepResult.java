package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * The outcome of a run of a SOAP request step: besides status and messages it is the exchange of
 * the request sent and the response got, which the step sets once the request is answered.
 */
public class WsdlTestRequestStepResult extends WsdlSingleMessageExchangeTestStepResult implements WsdlMessageExchange
{
	private final StringToStringMap properties = new StringToStringMap();

	public WsdlTestRequestStepResult( WsdlTestStep testStep )
	{
		super( testStep );
	}

	private MessageExchange exchange()
	{
		return getMessageExchange();
	}

	@Override
	public WsdlOperation getOperation()
	{
		return exchange() == null ? null : ( WsdlOperation )exchange().getOperation();
	}

	@Override
	public ModelItem getModelItem()
	{
		return getTestStep();
	}

	@Override
	public String getEndpoint()
	{
		return exchange() == null ? null : exchange().getEndpoint();
	}

	@Override
	public String getRequestContent()
	{
		return exchange() == null ? null : exchange().getRequestContent();
	}

	@Override
	public String getResponseContent()
	{
		return exchange() == null ? null : exchange().getResponseContent();
	}

	@Override
	public String getRequestContentAsXml()
	{
		return exchange() == null ? null : exchange().getRequestContentAsXml();
	}

	@Override
	public String getResponseContentAsXml()
	{
		return exchange() == null ? null : exchange().getResponseContentAsXml();
	}

	@Override
	public StringToStringsMap getRequestHeaders()
	{
		return exchange() == null ? new StringToStringsMap() : exchange().getRequestHeaders();
	}

	@Override
	public StringToStringsMap getResponseHeaders()
	{
		return exchange() == null ? new StringToStringsMap() : exchange().getResponseHeaders();
	}

	@Override
	public String getRequestMetadata()
	{
		return exchange() == null ? null : exchange().getRequestMetadata();
	}

	@Override
	public String getResponseMetadata()
	{
		return exchange() == null ? null : exchange().getResponseMetadata();
	}

	@Override
	public Attachment[] getRequestAttachments()
	{
		return exchange() == null ? new Attachment[ 0 ] : exchange().getRequestAttachments();
	}

	@Override
	public boolean hasResponse()
	{
		return exchange() != null && exchange().hasResponse();
	}

	@Override
	public Response getResponse()
	{
		return exchange() == null ? null : exchange().getResponse();
	}

	@Override
	public String getProperty( String name )
	{
		return exchange() == null ? properties.get( name ) : exchange().getProperty( name );
	}

	@Override
	public StringToStringMap getProperties()
	{
		return exchange() == null ? properties : exchange().getProperties();
	}

	@Override
	public long getTimestamp()
	{
		return getTimeStamp();
	}
}
