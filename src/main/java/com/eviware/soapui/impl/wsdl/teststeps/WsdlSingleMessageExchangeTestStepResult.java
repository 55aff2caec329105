package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.MessageExchangeTestStepResult;

/**
 * The outcome of a run of a step that exchanged one message, such as a request a virtual
 * response step received and answered; the exchange is kept with the result.
 */
public class WsdlSingleMessageExchangeTestStepResult extends WsdlTestStepResult implements MessageExchangeTestStepResult
{
	private MessageExchange messageExchange;

	public WsdlSingleMessageExchangeTestStepResult( WsdlTestStep testStep )
	{
		super( testStep );
	}

	public MessageExchange getMessageExchange()
	{
		return messageExchange;
	}

	public void setMessageExchange( MessageExchange messageExchange )
	{
		this.messageExchange = messageExchange;
	}

	/**
	 * The one exchange of the run; none when the step received no message.
	 */
	@Override
	public MessageExchange[] getMessageExchanges()
	{
		return messageExchange == null ? new MessageExchange[ 0 ] : new MessageExchange[] { messageExchange };
	}
}
