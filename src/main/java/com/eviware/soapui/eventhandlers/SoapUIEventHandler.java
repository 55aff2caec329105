package com.eviware.soapui.eventhandlers;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * A project's script that runs when an event of its type happens, e.g.
 * "MonitorListener.afterProxy".
 */
public interface SoapUIEventHandler
{
	String getName();

	String getType();

	/**
	 * Regular expression for the names of the model items the handler reacts to; blank for all.
	 */
	String getTarget();

	boolean isDisabled();

	/**
	 * Runs the script with the event's variables for the model item the event happened on and
	 * returns what the script returned (null for an empty script).
	 */
	Object run( ModelItem modelItem, StringToObjectMap variables ) throws Exception;
}
