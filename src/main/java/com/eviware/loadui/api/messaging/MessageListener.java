package com.eviware.loadui.api.messaging;

import com.welvitro.loadui.proto.WireMessages;

/**
 * Told of the messages that arrive on the channels it listens to.
 */
public interface MessageListener {

	/**
	 * @param channelId the channel the message came on, such as "/service/init"
	 * @param endpoint  the endpoint it came through
	 * @param message   the message
	 */
	void handleMessage( String channelId, MessageEndpoint endpoint, WireMessages.WireMessage message );
}
