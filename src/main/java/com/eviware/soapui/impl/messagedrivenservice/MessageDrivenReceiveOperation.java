/*
 * The subscribe side of a channel: the base operation class supplies the schema ids and message
 * references, and this class only fixes the operation type as SUBSCRIBE and the icon.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.MessageDrivenOperationTypeConfig;
import com.eviware.soapui.config.MessageDrivenSubscribeOperationConfig;

/**
 * The operation that subscribes to the messages of a channel.
 */
public class MessageDrivenReceiveOperation extends BaseMessageDrivenOperation<MessageDrivenSubscribeOperationConfig>
{
	/**
	 * Name given to the subscribe config that a channel creates when it adds its receive
	 * operation.
	 */
	public static final String DEFAULT_NAME = "Subscribe";

	public MessageDrivenReceiveOperation( MessageDrivenChannel channel, MessageDrivenSubscribeOperationConfig config )
	{
		super( channel, config, "/message_driven_subscribe.svg" );
	}

	public MessageDrivenOperationTypeConfig.Enum getOperationType()
	{
		return MessageDrivenOperationTypeConfig.SUBSCRIBE;
	}
}
