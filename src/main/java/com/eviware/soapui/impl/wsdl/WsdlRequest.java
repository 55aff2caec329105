package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.WsdlRequestConfig;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.submit.WsdlSubmit;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;

/**
 * A SOAP request of a WSDL operation, stored as a call of the operation's config.
 */
public class WsdlRequest extends AbstractHttpRequest<WsdlRequestConfig>
{
	private static final String ICON_PATH = "/soap_request.svg";

	private final WsdlOperation operation;

	public WsdlRequest( WsdlOperation operation, WsdlRequestConfig callConfig )
	{
		this( operation, callConfig, false );
	}

	public WsdlRequest( WsdlOperation operation, WsdlRequestConfig callConfig, boolean forLoadTest )
	{
		super( callConfig, operation, ICON_PATH, forLoadTest );
		this.operation = operation;
	}

	public WsdlOperation getOperation()
	{
		return operation;
	}

	public WsdlInterface getInterface()
	{
		return operation.getInterface();
	}

	/**
	 * Takes over an attachment of another message, such as a recorded exchange, so that it is
	 * sent with this request under the same part.
	 */
	public Attachment importAttachment( Attachment attachment )
	{
		addAttachment( attachment );
		return attachment;
	}

	public Submit submit( SubmitContext submitContext, boolean async ) throws SubmitException
	{
		return new WsdlSubmit( this, submitContext ).start( async );
	}

	/**
	 * The project of the request's interface (for a request without an operation, the project its
	 * parents lead to).
	 */
	@Override
	public WsdlProject getProject()
	{
		return operation != null ? getInterface().getProject() : ( WsdlProject )super.getProject();
	}
}
