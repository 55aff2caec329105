package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.MessageExchange;

/**
 * A message exchange whose response was checked by XPath assertions.
 */
public interface ResponseAssertedMessageExchange extends MessageExchange
{
	AssertedXPath[] getAssertedXPathsForResponse();
}
