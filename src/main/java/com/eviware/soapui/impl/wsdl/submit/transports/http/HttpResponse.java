package com.eviware.soapui.impl.wsdl.submit.transports.http;

import com.eviware.soapui.model.iface.Response;

/**
 * A response received over HTTP, with its status code.
 */
public interface HttpResponse extends Response
{
	int getStatusCode();
}
