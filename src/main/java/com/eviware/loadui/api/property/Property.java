package com.eviware.loadui.api.property;

import com.eviware.loadui.api.events.EventFirer;

/**
 * A typed, named setting of an item; its owner fires a PropertyEvent when the value changes.
 */
public interface Property<T> {

	String getKey();

	Class<T> getType();

	T getValue();

	String getStringValue();

	void setValue( Object value );

	EventFirer getOwner();
}
