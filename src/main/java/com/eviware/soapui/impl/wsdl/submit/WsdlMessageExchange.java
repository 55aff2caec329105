package com.eviware.soapui.impl.wsdl.submit;

import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.model.iface.MessageExchange;

/**
 * An exchange of a SOAP request of a WSDL operation, such as the result of a SOAP request test
 * step or of a SOAP mock response.
 */
public interface WsdlMessageExchange extends MessageExchange
{
	WsdlOperation getOperation();
}
