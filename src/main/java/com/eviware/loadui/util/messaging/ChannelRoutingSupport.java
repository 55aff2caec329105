package com.eviware.loadui.util.messaging;

import com.eviware.loadui.api.messaging.MessageEndpoint;
import com.eviware.loadui.api.messaging.MessageListener;
import com.welvitro.loadui.proto.WireMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hands the messages of an endpoint to the listeners of their channel. A listener of a channel is
 * also told of the messages of the channels below it: one of "/service" gets "/service/init". A
 * failing listener is logged and does not keep the message from the others.
 */
public class ChannelRoutingSupport {
	private static final Logger log = LoggerFactory.getLogger( ChannelRoutingSupport.class );

	private final List<Registration> registrations = new CopyOnWriteArrayList<>();

	public void addMessageListener( String channel, MessageListener listener ) {
		registrations.add( new Registration( channel, listener ) );
	}

	/**
	 * Removes the listener from every channel it listens to.
	 */
	public void removeMessageListener( MessageListener listener ) {
		List<Registration> removed = new ArrayList<>();
		for( Registration registration : registrations ) {
			if( registration.listener == listener ) {
				removed.add( registration );
			}
		}
		registrations.removeAll( removed );
	}

	public void fireMessage( String channel, MessageEndpoint endpoint, WireMessages.WireMessage message ) {
		for( Registration registration : registrations ) {
			if( registration.matches( channel ) ) {
				try {
					registration.listener.handleMessage( channel, endpoint, message );
				} catch( RuntimeException e ) {
					log.error( "A listener of channel " + registration.channel + " failed", e );
				}
			}
		}
	}

	private static final class Registration {
		private final String channel;
		private final MessageListener listener;

		private Registration( String channel, MessageListener listener ) {
			this.channel = channel;
			this.listener = listener;
		}

		private boolean matches( String messageChannel ) {
			if( messageChannel == null ) {
				return false;
			}
			return messageChannel.equals( channel ) || channel.equals( "/" )
					|| messageChannel.startsWith( channel.endsWith( "/" ) ? channel : channel + "/" );
		}
	}
}
