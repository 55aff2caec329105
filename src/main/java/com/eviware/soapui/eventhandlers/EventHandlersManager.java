package com.eviware.soapui.eventhandlers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The event types user handlers can be written for, with the variables each passes to the script
 * (keyword name to class name), as the event listeners declare them.
 */
public class EventHandlersManager
{
	private static final Map<String, Map<String, String>> handlerTypes = new TreeMap<>();

	public static synchronized void addHandlerType( String type, String[] keywords, String[] keywordTypes )
	{
		Map<String, String> variables = new LinkedHashMap<>();
		for( int i = 0; i < keywords.length; i++ )
		{
			variables.put( keywords[i], keywordTypes[i] );
		}
		handlerTypes.put( type, variables );
	}

	/**
	 * Sorted by name.
	 */
	public static synchronized String[] getAvailableHandlerTypes()
	{
		return handlerTypes.keySet().toArray( new String[0] );
	}

	/**
	 * The variable names of the type in declaration order; empty for an unknown type.
	 */
	public static synchronized String[] getHandlerKeywords( String type )
	{
		Map<String, String> variables = handlerTypes.get( type );
		return variables == null ? new String[0] : variables.keySet().toArray( new String[0] );
	}

	/**
	 * Class name of a variable, or null when the type has no such variable.
	 */
	public static synchronized String getHandlerKeywordType( String type, String keyword )
	{
		Map<String, String> variables = handlerTypes.get( type );
		return variables == null ? null : variables.get( keyword );
	}
}
