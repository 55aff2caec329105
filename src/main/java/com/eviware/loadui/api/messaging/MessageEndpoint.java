package com.eviware.loadui.api.messaging;

import com.welvitro.loadui.proto.WireMessages;

/**
 * One end of a connection between a load test controller and an agent: messages are sent on a
 * channel, and the listeners of a channel are told of the messages that arrive on it.
 */
public interface MessageEndpoint {

	/**
	 * Queues the message for sending on the channel.
	 */
	void sendMessage( String channel, WireMessages.WireMessage message );

	void addMessageListener( String channel, MessageListener listener );

	/**
	 * Removes the listener from every channel it listens to.
	 */
	void removeMessageListener( MessageListener listener );

	void addConnectionListener( ConnectionListener listener );

	void removeConnectionListener( ConnectionListener listener );

	/**
	 * Starts connecting; the connection listeners are told once it is up.
	 */
	void open();

	void close();
}
