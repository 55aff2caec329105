package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.MessageExchange;

/**
 * A message exchange whose request was checked by XPath assertions.
 */
public interface RequestAssertedMessageExchange extends MessageExchange
{
	AssertedXPath[] getAssertedXPathsForRequest();
}
