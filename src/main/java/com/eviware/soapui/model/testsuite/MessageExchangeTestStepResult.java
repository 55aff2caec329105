package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.MessageExchange;

/**
 * The result of a step that sent and got messages.
 */
public interface MessageExchangeTestStepResult extends TestStepResult
{
	MessageExchange[] getMessageExchanges();
}
