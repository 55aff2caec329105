package com.eviware.loadui.pro.impl.monitoring;

import com.eviware.loadui.api.addon.AddonItem;
import com.eviware.loadui.api.base.AbsoluteTime;
import com.eviware.loadui.api.property.Property;
import com.eviware.loadui.pro.api.monitoring.MonitorContext;
import com.eviware.loadui.pro.impl.monitoring.common.CounterGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of the server monitors. A monitor declares counter groups once it is connected and then,
 * every update rate seconds, sends the latest values of their counters; the last value of each
 * counter is kept with the time it came.
 */
public abstract class MonitorBaseImpl
{
	private final MonitorContext context;
	private final AddonItem.Support support;
	private final String label;
	private final Logger log;
	private final Map<String, CounterGroup> counterGroups = new ConcurrentHashMap<>();
	private final Map<String, Map<String, Number>> latestValues = new ConcurrentHashMap<>();
	private final Map<String, Long> updateTimes = new ConcurrentHashMap<>();
	private final List<String[]> defaultStatistics = new ArrayList<>();
	private volatile int updateRate = 1;

	protected MonitorBaseImpl( MonitorContext context, AddonItem.Support support, String label )
	{
		this.context = context;
		this.support = support;
		this.label = label;
		this.log = LoggerFactory.getLogger( getClass() );
		addDefaultStatistics();
	}

	public abstract void onConnect() throws Exception;

	public abstract void onUpdate() throws Exception;

	/**
	 * Names, with addDefaultStatistic, the counters shown when the monitor is first added.
	 */
	protected abstract void addDefaultStatistics();

	/**
	 * Called when a test starts; a monitor that reads settings at start overrides it.
	 */
	public void onStart()
	{
	}

	public String getLabel()
	{
		return label;
	}

	public String getServerHost()
	{
		return context.getServerHost();
	}

	protected Logger getLog()
	{
		return log;
	}

	protected <T> Property<T> createProperty( String propertyName, Class<T> propertyType, Object defaultValue )
	{
		return support.createProperty( propertyName, propertyType, defaultValue );
	}

	/**
	 * Seconds between two onUpdate calls.
	 */
	public int getUpdateRate()
	{
		return updateRate;
	}

	protected void setUpdateRate( int updateRate )
	{
		this.updateRate = updateRate;
	}

	protected void addDefaultStatistic( String groupName, String counterName )
	{
		defaultStatistics.add( new String[] { groupName, counterName } );
	}

	public List<String[]> getDefaultStatistics()
	{
		return Collections.unmodifiableList( defaultStatistics );
	}

	/**
	 * Declares the group, replacing a group of the same name; the description may be null.
	 */
	protected void buildCounterGroup( CounterGroup group, String description )
	{
		counterGroups.put( group.getName(), group );
	}

	protected void removeCounterGroup( String groupName )
	{
		counterGroups.remove( groupName );
		latestValues.remove( groupName );
		updateTimes.remove( groupName );
	}

	public Set<String> getStatisticVariableNames()
	{
		return Collections.unmodifiableSet( counterGroups.keySet() );
	}

	/**
	 * Starts an update of the group's counters; a timestamp of 0 stands for now.
	 */
	protected CounterUpdate updateCounter( String groupName, String instance, long timestamp )
	{
		return new CounterUpdate( groupName, timestamp == 0 ? AbsoluteTime.currentTimeMillis() : timestamp );
	}

	/**
	 * The last values sent to the group's counters, by counter name.
	 */
	public Map<String, Number> getLatestValues( String groupName )
	{
		return latestValues.getOrDefault( groupName, Collections.emptyMap() );
	}

	public class CounterUpdate
	{
		private final String groupName;
		private final long timestamp;

		private CounterUpdate( String groupName, long timestamp )
		{
			this.groupName = groupName;
			this.timestamp = timestamp;
		}

		/**
		 * Keeps the values of the group's declared counters; values of undeclared groups or
		 * counters are dropped with a warning.
		 */
		public void with( Map<String, Number> values )
		{
			CounterGroup group = counterGroups.get( groupName );
			if( group == null )
			{
				log.warn( "Values for undeclared counter group {} dropped", groupName );
				return;
			}
			Map<String, Number> groupValues = latestValues.computeIfAbsent( groupName, key -> new ConcurrentHashMap<>() );
			for( Map.Entry<String, Number> value : values.entrySet() )
			{
				if( group.getCounters().containsKey( value.getKey() ) )
				{
					groupValues.put( value.getKey(), value.getValue() );
				}
				else
				{
					log.warn( "Value for undeclared counter {} of {} dropped", value.getKey(), groupName );
				}
			}
			updateTimes.put( groupName, timestamp );
		}
	}
}
