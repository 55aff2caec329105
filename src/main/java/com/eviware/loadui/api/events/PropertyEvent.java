/*
 * Immutable event that names the changed property, the kind of change and the value before it. The
 * key is read from the property on each getKey call, so a null property fails only at that call.
 */
package com.eviware.loadui.api.events;

import com.eviware.loadui.api.property.Property;

import java.util.EventObject;

/**
 * Tells that a property of the source changed; VALUE carries the value it had before.
 */
public class PropertyEvent extends EventObject {

	public enum Event
	{
		VALUE
	}

	private final Property<?> property;
	private final Event event;
	private final Object previousValue;

	public PropertyEvent( EventFirer source, Property<?> property, Event event, Object previousValue )
	{
		super( source );
		this.property = property;
		this.event = event;
		this.previousValue = previousValue;
	}

	public String getKey()
	{
		return property.getKey();
	}

	public Property<?> getProperty()
	{
		return property;
	}

	public Event getEvent()
	{
		return event;
	}

	public Object getPreviousValue()
	{
		return previousValue;
	}
}
