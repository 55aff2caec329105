package com.eviware.soapui.impl.wsdl.monitor;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.submit.WsdlMessageExchange;

import java.net.URL;

/**
 * An exchange that passed the HTTP monitor: the request that came in, where it was sent and the
 * response that came back. Once prepared, it knows the WSDL operation that the request called,
 * when it was a SOAP request of one of the project's interfaces.
 */
public abstract class WsdlMonitorMessageExchange implements WsdlMessageExchange
{
	private WsdlOperation operation;

	/**
	 * The URL the request was sent to.
	 */
	public abstract URL getTargetUrl();

	/**
	 * The HTTP method of the request.
	 */
	public abstract String getRequestMethod();

	/**
	 * The query string of the request, without the "?".
	 */
	public abstract String getQueryParameters();

	/**
	 * Gets the exchange ready to be read: finds the operation that the request called. The names
	 * are those of the incoming WS-Security configurations to apply to the request and to the
	 * response, or null for none.
	 */
	public abstract void prepare( String incomingRequestWss, String incomingResponseWss );

	public WsdlOperation getOperation()
	{
		return operation;
	}

	protected void setOperation( WsdlOperation operation )
	{
		this.operation = operation;
	}
}
