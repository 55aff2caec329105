package com.eviware.loadui.api.messaging;

/**
 * Told when the connection of a message endpoint comes up or goes down.
 */
public interface ConnectionListener {

	void handleConnectionChange( MessageEndpoint endpoint, boolean connected );
}
