package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.model.iface.MessageExchange;

/**
 * A message exchange of an operation of a WSDL interface: a SOAP request and its response.
 */
public interface WsdlMessageExchange extends MessageExchange
{
	@Override
	WsdlOperation getOperation();
}
