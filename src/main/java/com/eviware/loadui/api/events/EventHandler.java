package com.eviware.loadui.api.events;

import java.util.EventObject;

/**
 * Listens for one kind of event of an EventFirer.
 */
public interface EventHandler<T extends EventObject> {

	void handleEvent( T event );
}
