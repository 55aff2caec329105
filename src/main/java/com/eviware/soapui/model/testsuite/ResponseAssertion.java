package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;

/**
 * An assertion on the response of a message exchange.
 */
public interface ResponseAssertion extends TestAssertion
{
	Assertable.AssertionStatus assertResponse( MessageExchange messageExchange, SubmitContext context );
}
