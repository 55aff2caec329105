package com.eviware.soapui.impl.wsdl.submit;

/**
 * Makes the transports of one protocol (such as "http" or a plugin's own).
 */
public interface RequestTransportFactory
{
	RequestTransport newRequestTransport();

	String getProtocol();
}
