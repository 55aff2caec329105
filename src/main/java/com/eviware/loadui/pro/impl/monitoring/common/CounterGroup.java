package com.eviware.loadui.pro.impl.monitoring.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named group of counters that a monitor declares before sending values to them. Counters are
 * keyed by their prettified name, which is also the key their values arrive under.
 */
public class CounterGroup {

	private final String name;
	private final Map<String, Counter> counters = new LinkedHashMap<>();

	public CounterGroup( String name )
	{
		this.name = name;
	}

	/**
	 * Trims the name and turns each run of white space into one space: "  Calls   per Minute "
	 * gives "Calls per Minute".
	 */
	public static String prettifyName( String name )
	{
		return name.trim().replaceAll( "\\s+", " " );
	}

	public CounterGroup counter( String name )
	{
		String key = prettifyName( name );
		return counter( key, key, Double.class );
	}

	public CounterGroup counter( String key, String label, Class<? extends Number> type )
	{
		counters.put( key, new Counter( label, type ) );
		return this;
	}

	public String getName()
	{
		return name;
	}

	public Map<String, Counter> getCounters()
	{
		return Collections.unmodifiableMap( counters );
	}

	public record Counter( String label, Class<? extends Number> type )
	{
	}
}
