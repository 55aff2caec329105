package com.eviware.soapui.model.iface;

import com.eviware.soapui.support.types.StringToStringMap;

/**
 * Something that holds a sent or received message, with its timing and properties.
 */
public interface MessageContainer
{
	long getTimestamp();

	long getTimeTaken();

	StringToStringMap getProperties();

	/**
	 * The messages noted while the message was sent or received (errors, warnings), may be empty.
	 */
	String[] getMessages();
}
