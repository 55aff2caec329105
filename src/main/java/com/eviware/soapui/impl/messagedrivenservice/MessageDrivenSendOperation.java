/*
 * The publish side of a channel: the base operation class supplies the schema ids and message
 * references, and this class only fixes the operation type as PUBLISH and the icon.
 */
package com.eviware.soapui.impl.messagedrivenservice;

import com.eviware.soapui.config.MessageDrivenOperationTypeConfig;
import com.eviware.soapui.config.MessageDrivenPublishOperationConfig;

/**
 * The operation that publishes messages to a channel.
 */
public class MessageDrivenSendOperation extends BaseMessageDrivenOperation<MessageDrivenPublishOperationConfig>
{
	/**
	 * Name given to the publish config that a channel creates when it adds its send operation.
	 */
	public static final String DEFAULT_NAME = "Publish";

	public MessageDrivenSendOperation( MessageDrivenChannel channel, MessageDrivenPublishOperationConfig config )
	{
		super( channel, config, "/message_driven_publish.svg" );
	}

	public MessageDrivenOperationTypeConfig.Enum getOperationType()
	{
		return MessageDrivenOperationTypeConfig.PUBLISH;
	}
}
