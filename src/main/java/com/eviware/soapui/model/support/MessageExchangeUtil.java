package com.eviware.soapui.model.support;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.List;

/**
 * Helpers for the message exchanges of test step results.
 */
public class MessageExchangeUtil
{
	/**
	 * The last message exchange of the latest result of the step with the id, or null when the step
	 * has not exchanged messages.
	 */
	public static MessageExchange findMessageExchangeByTestStepId( List<TestStepResult> results, String testStepId )
	{
		for( int c = results.size() - 1; c >= 0; c-- )
		{
			TestStepResult result = results.get( c );
			if( result.getTestStep().getId().equals( testStepId ) && result instanceof MessageExchangeTestStepResult exchangeResult )
			{
				MessageExchange[] exchanges = exchangeResult.getMessageExchanges();
				return exchanges.length == 0 ? null : exchanges[exchanges.length - 1];
			}
		}
		return null;
	}
}
