package com.eviware.loadui.api.events;

import java.util.EventObject;

/**
 * Hands its events to the handlers registered for their class.
 */
public interface EventFirer {

	<T extends EventObject> void addEventListener( Class<T> type, EventHandler<? super T> listener );

	void fireEvent( EventObject event );
}
