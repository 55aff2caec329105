package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;

/**
 * An assertion on the request of a message exchange.
 */
public interface RequestAssertion extends TestAssertion
{
	Assertable.AssertionStatus assertRequest( MessageExchange messageExchange, SubmitContext context );
}
