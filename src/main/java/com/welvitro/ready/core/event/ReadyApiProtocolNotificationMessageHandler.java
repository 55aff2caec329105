/*
 * Receives protocol notification messages from the event bus and passes each notification string
 * to every listener in a static list. Any listener whose callback returns true is removed after
 * that message, so a listener can stay subscribed only until it has handled the notification it
 * waits for. Listeners are added and removed through static methods, while the handler instance
 * only subscribes to the bus.
 */
package com.welvitro.ready.core.event;

import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.messages.ReadyApiProtocolNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import net.engio.mbassy.listener.Handler;

public class ReadyApiProtocolNotificationMessageHandler
{
	/**
	 * Static, so every handler instance and the static add and remove methods share one list.
	 */
	private static final List<BrowserEventListener> listeners = new ArrayList<>();

	public ReadyApiProtocolNotificationMessageHandler()
	{
		EventBus.getEventBus().register( this );
	}

	@Handler
	public void handleLicenseFromBrowserMessage( ReadyApiProtocolNotificationMessage message )
	{
		// Removals are gathered first and applied after the loop, because removing from an
		// ArrayList inside forEach would throw ConcurrentModificationException.
		List<BrowserEventListener> listenersToRemove = new ArrayList<>();
		listeners.forEach( ( value ) -> {
			if( value.onNotification( message.notification() ) )
			{
				listenersToRemove.add( value );
			}
		} );
		listeners.removeAll( listenersToRemove );
	}

	public static void addListener( BrowserEventListener listener )
	{
		listeners.add( listener );
	}

	public static boolean removeListener( BrowserEventListener listener )
	{
		return listeners.remove( listener );
	}
}
