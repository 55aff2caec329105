package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;

/**
 * Sends requests of one protocol: the request filters it holds prepare each request before it is
 * sent (in the order they were added) and are told when it is done.
 */
public interface RequestTransport
{
	void addRequestFilter( RequestFilter filter );

	void removeRequestFilter( RequestFilter filter );

	/**
	 * Sends the request and waits for its response.
	 */
	Response sendRequest( SubmitContext submitContext, Request request ) throws Exception;

	/**
	 * Aborts the request being sent in the context.
	 */
	void abortRequest( SubmitContext submitContext );
}
