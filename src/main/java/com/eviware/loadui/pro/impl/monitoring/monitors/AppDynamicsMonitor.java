/*
 * Polls an AppDynamics controller for the metrics listed one per line in the metrics property. On
 * connect, reloadStatisticNames looks up the configured application's id by name. It then has
 * readApplicationMetricNames turn each "group|counter" line into counter groups and into AppMetric
 * entries in the shared counters list. Each onUpdate runs reloadData, which sends one
 * readApplicationMetrics task per AppMetric to the thread pool, gathers the values by group and
 * pushes them to the base class. The refreshing and reloading flags make later calls skip while
 * either phase runs.
 */
package com.eviware.loadui.pro.impl.monitoring.monitors;

import com.eviware.loadui.api.addon.AddonItem;
import com.eviware.loadui.api.base.AbsoluteTime;
import com.eviware.loadui.api.events.EventHandler;
import com.eviware.loadui.api.events.PropertyEvent;
import com.eviware.loadui.api.property.Property;
import com.eviware.loadui.pro.api.monitoring.MonitorContext;
import com.eviware.loadui.pro.impl.monitoring.MonitorBaseImpl;
import com.eviware.loadui.pro.impl.monitoring.common.CounterGroup;
import com.eviware.soapui.support.types.StringList;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.google.common.collect.Maps;
import com.welvitro.load.utils.AppDynamicsUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class AppDynamicsMonitor extends MonitorBaseImpl {

	public static final String APP_DYNAMICS_OVERALL_APPLICATION_PERFORMANCE = "Overall Application Performance";
	public static final String APP_DYNAMICS_CALLS_PER_MINUTE = "Calls per Minute";
	public static final String APP_DYNAMICS_ERRORS_PER_MINUTE = "Errors per Minute";
	public static final String TOKEN = "token";
	public static final String UPDATE_RATE = "update_rate";
	private static final String APPLICATION = "application";
	private static final String METRICS = "metrics";
	private static final String CLIENT_NAME = "client_name";
	private static final String CLIENT_SECRET = "client_secret";
	private static final String ACCOUNT_NAME = "account_name";
	private static final String IS_AUTO_REFRESH_TOKEN = "is_auto_refresh_token";
	public static final int SIMULTANEOUS_REQUESTS_COUNT = 150;
	public static final String APPLICATION_NAME_IS_NOT_SPECIFIED = "Application name is not specified.";
	public static final String UNABLE_TO_REACH_APP_DYNAMICS_SERVER = "Unable to reach AppDynamics server.";
	private static final String LONG_METADATA_UPDATE = "AppDynamics is responding too slowly. The metric list was loaded in %d second(s).";
	private static final String METRICS_UPDATE_ABORTED_REFRESHING = "AppDynamics metrics are not loading since the metric list has not been loaded yet.";
	private static final String METRICS_UPDATE_ABORTED_RELOADING = "AppDynamics metrics are not updated since the previous update has not finished yet.";
	private static final String FAILURE_METADATA_ERROR = "Unable to update the metric list for \"%s\"";
	private static final String FAILURE_COUNTER_ERROR = "Unable to update metrics for \"%s\"";
	private static final String LONG_METRICS_DATA_UPDATE = "AppDynamics is responding too slowly. The metric values were loaded in %d second(s).";

	private final Property<String> token;
	private final Property<String> application;
	private final Property<String> metrics;
	private final Property<Integer> updateRate;

	private final Property<String> clientName;
	private final Property<String> clientSecret;
	private final Property<String> accountName;
	private final Property<Boolean> isAutoRefreshToken;
	/**
	 * Gets entries only when readApplicationMetricNames runs with a real application id; each
	 * entry becomes one request per update cycle.
	 */
	private final List<AppMetric> counters = new LinkedList<>();

	/**
	 * True while reloadData runs; onUpdate logs and skips a cycle instead of starting one that
	 * overlaps it.
	 */
	private boolean reloading = false;
	private boolean refreshing = false;

	private final ExecutorService executor = Executors.newFixedThreadPool( SIMULTANEOUS_REQUESTS_COUNT );

	public AppDynamicsMonitor( MonitorContext context, AddonItem.Support support, String label )
	{
		super( context, support, label );

		// Created and applied first so polling uses the saved rate; where it is multiplied by 1000
		// the value acts as seconds, so the default 120 becomes 120000 ms.
		updateRate = createProperty( UPDATE_RATE, Integer.class, 120 );
		setUpdateRate( updateRate.getValue() );

		token = createProperty( TOKEN, String.class, "" );
		application = createProperty( APPLICATION, String.class, "" );

		clientName = createProperty( CLIENT_NAME, String.class, "" );
		clientSecret = createProperty( CLIENT_SECRET, String.class, "" );
		accountName = createProperty( ACCOUNT_NAME, String.class, "" );
		isAutoRefreshToken = createProperty( IS_AUTO_REFRESH_TOKEN, Boolean.class, false );

		metrics = createProperty( METRICS, String.class, "" );

		// Any change to the metrics value rebuilds the counter groups from the saved text; the key
		// and event check ignores all other property events.
		metrics.getOwner().addEventListener( PropertyEvent.class, new EventHandler<PropertyEvent>()
		{
			@Override
			public void handleEvent( PropertyEvent event )
			{
				if( METRICS.equals( event.getKey() ) && PropertyEvent.Event.VALUE.equals( event.getEvent() ) )
					processSavedMetricNames();
			}
		} );
	}

	@Override
	protected void addDefaultStatistics()
	{
		addDefaultStatistic( APP_DYNAMICS_OVERALL_APPLICATION_PERFORMANCE, APP_DYNAMICS_CALLS_PER_MINUTE );
		addDefaultStatistic( APP_DYNAMICS_OVERALL_APPLICATION_PERFORMANCE, APP_DYNAMICS_ERRORS_PER_MINUTE );
	}

	@Override
	public void onStart()
	{
		setUpdateRate( updateRate.getValue() );
		super.onStart();
	}

	@Override
	public void onConnect() throws Exception
	{
		if( refreshing )
			return;

		if( !reloadStatisticNames() )
			throw new Exception( UNABLE_TO_REACH_APP_DYNAMICS_SERVER );
	}

	/**
	 * Returns true only when the named application appears in the controller's list; a blank name,
	 * a null response or no matching name returns false, which onConnect turns into an exception.
	 */
	private boolean reloadStatisticNames() throws Exception
	{
		long startTime = AbsoluteTime.currentTimeMillis();

		refreshing = true;
		try
		{
			// Cleared before any check, so a failed lookup leaves no AppMetric entries and later
			// updates request nothing.
			counters.clear();

			String applicationName = application.getStringValue();
			if( StringUtils.isBlank( applicationName ) )
			{
				getLog().error( APPLICATION_NAME_IS_NOT_SPECIFIED );
				return false;
			}

			ArrayNode applications = AppDynamicsUtils.getJsonNodes( getServerHost(), "", "", token.getValue(), updateRate.getValue() * 1000 );

			if( applications == null )
				return false;

			for( int index = 0; index < applications.size(); index++ )
			{
				JsonNode curr = applications.get( index );
				// The first entry whose name matches exactly wins, and its id is copied into every
				// AppMetric built from the saved lines.
				if( applicationName.equals( curr.get( "name" ).asText() ) )
				{
					String id = curr.get( "id" ).asText();
					readApplicationMetricNames( id );
					return true;
				}
			}
			return false;
		}
		finally
		{
			refreshing = false;

			// Runs on success and on failure; at the default rate a load of 130500 ms exceeds
			// 120000 and logs "130 second(s)" through integer division.
			long loadTime = AbsoluteTime.currentTimeMillis() - startTime;
			if( loadTime > updateRate.getValue() * 1000 )
			{
				//warning is similar to one in the reload metadata
				getLog().error( String.format( LONG_METADATA_UPDATE, loadTime / 1000 ) );
			}
		}
	}

	/**
	 * Passing a null id rebuilds only the displayed groups and adds no AppMetric, so with counters
	 * just cleared, updates poll nothing until the next connect fills it again; exceptions are
	 * swallowed so a property change never fails.
	 */
	private void processSavedMetricNames()
	{
		if( refreshing )
			return;
		counters.clear();

		try
		{
			readApplicationMetricNames( null );

		}
		catch( Exception e )
		{
			//ignore
		}
	}

	/**
	 * Builds one counter group per distinct group prefix and removes statistic groups no longer
	 * listed; only with a non-null appId does it also record one AppMetric per counter.
	 */
	@Nullable
	private void readApplicationMetricNames( String appId ) throws Exception
	{
		String metrics = this.metrics.getStringValue();
		if( StringUtils.isBlank( metrics ) )
			return;

		Map<String, List<String>> groups = new HashMap<>();

		for( String metric : com.eviware.soapui.support.StringUtils.splitLines( metrics ) )
		{
			// Splitting at the last bar lets group names contain bars: "A|B|Calls per Minute"
			// gives group "A|B" and counter "Calls per Minute"; lines with no bar, or ending in
			// one, are skipped.
			int lastIndex = metric.lastIndexOf( '|' );
			if( lastIndex < 0 || lastIndex == metric.length() - 1 )
				continue;

			String group = metric.substring( 0, lastIndex );
			String counter = metric.substring( lastIndex + 1 );

			if( groups.containsKey( group ) )
				groups.get( group ).add( counter );
			else
				groups.put( group, new StringList( counter ) );
		}

		// Starts from every existing statistic group and strikes out each one still listed, so the
		// ones left over are removed after the new groups are built.
		Set<String> removed = new HashSet<>( getStatisticVariableNames() );
		for( Map.Entry<String, List<String>> group : groups.entrySet() )
		{
			removed.remove( group.getKey() );
			CounterGroup newGroup = new CounterGroup( group.getKey() );
			for( String counter : group.getValue() )
			{
				newGroup.counter( counter );
				if( appId != null )
					counters.add( new AppMetric( appId, group.getKey(), counter ) );
			}
			buildCounterGroup( newGroup, null );
		}

		for( String oldName : removed )
			removeCounterGroup( oldName );
	}

	@Override
	public void onUpdate() throws Exception
	{
		if( reloading )
		{
			getLog().error( METRICS_UPDATE_ABORTED_RELOADING );
			return;
		}
		else
		if( refreshing )
		{
			getLog().error( METRICS_UPDATE_ABORTED_REFRESHING );
			return;
		}

		reloadData();
	}

	/**
	 * Synchronized so two update cycles never run through this method at once; the finally block
	 * clears the flag and logs the slow-load warning even when a step throws.
	 */
	private synchronized void reloadData()
	{
		long startTime = AbsoluteTime.currentTimeMillis();
		try
		{
			reloading = true;
			Map<String, Future<Void>> futures = Maps.newLinkedHashMap();

			final Map<String, Map<String, Number>> updateMap = new ConcurrentHashMap<>();
			for( final AppMetric counter : counters )
			{
				Future<Void> future;
				future = executor.submit( new Callable<Void>()
				{
					@Override
					public Void call() throws Exception
					{
						readApplicationMetrics( counter.id, counter.metric, counter.currentCounterName, updateMap );
						return null;
					}
				} );
				futures.put( counter.metric, future );
			}

			// Waits for the tasks in submission order; a failed or interrupted task only logs its
			// group name, so one bad metric does not stop the rest.
			for( Map.Entry<String, Future<Void>> future : futures.entrySet() )
			{
				try
				{
					future.getValue().get();
				}
				catch( Exception e )
				{
					getLog().error( String.format( FAILURE_METADATA_ERROR, future.getKey() ) );
				}
			}

			for( String group : updateMap.keySet() )
			{
				Map<String, Number> values = updateMap.get( group );
				try
				{
					if( values != null && !values.isEmpty() )
						updateCounter( group, null, 0 ).with( values );

				}
				catch( Exception e )
				{
					getLog().warn( String.format( FAILURE_COUNTER_ERROR, group ) );
				}
			}
		}
		finally
		{
			reloading = false;

			long loadTime = AbsoluteTime.currentTimeMillis() - startTime;
			if( loadTime > updateRate.getValue() * 1000 )
			{
				getLog().error( String.format( LONG_METRICS_DATA_UPDATE, loadTime / 1000 ) );
			}
		}
	}

	/**
	 * Requests one minute of data ending now from "/<id>/metric-data" and stores each integer
	 * "current" value under updateMap[metric][currentCounter]; a null response, a missing
	 * metricValues or a non-integer current leaves the map unchanged.
	 */
	private void readApplicationMetrics( String id, String metric, String currentCounter, Map<String, Map<String, Number>> updateMap ) throws Exception
	{
		StringBuilder pathBuilder = new StringBuilder( "/" );
		pathBuilder.append( id );
		pathBuilder.append( "/metric-data" );

		StringBuilder params = new StringBuilder( "time-range-type=BEFORE_NOW&duration-in-mins=1" );
		params.append( "&metric-path=" );
		// Group and counter are encoded separately and joined by an encoded bar, so group "A B"
		// becomes "A+B%7C" followed by the encoded counter name.
		params.append( URLEncoder.encode( metric, StandardCharsets.UTF_8 ) );
		params.append( URLEncoder.encode( "|", StandardCharsets.UTF_8 ) );
		params.append( URLEncoder.encode( currentCounter, StandardCharsets.UTF_8 ) );

		ArrayNode metricData = AppDynamicsUtils.getJsonNodes( getServerHost(), pathBuilder.toString(), params.toString(), token.getValue(), updateRate.getValue() * 1000 );
		if( metricData == null )
			return;

		for( int i = 0; i < metricData.size(); i++ )
		{
			JsonNode metricVal = metricData.get( i );
			if( metricVal == null )
				continue;

			// Jackson's findPath returns a missing node rather than null when the field is absent,
			// and that node reports itself empty and not numeric, so the checks below skip it.
			JsonNode arr = metricVal.findPath( "metricValues" );
			if( arr == null || arr.isEmpty() )
				continue;

			JsonNode curVal = arr.findPath( "current" );
			if( curVal == null || !( curVal.isLong() || curVal.isInt() ) )
				continue;

			// several counters of one group are read in parallel
			Map<String, Number> counterValues = updateMap.computeIfAbsent( metric, key -> new ConcurrentHashMap<>() );
			counterValues.put( currentCounter, curVal.asLong() );
		}
	}

	/**
	 * One polled counter: application id, group path and the counter name after
	 * CounterGroup.prettifyName, which is also the key its value is stored under.
	 */
	private class AppMetric
	{
		private final String id;
		private final String metric;
		private final String currentCounterName;

		private AppMetric( String id, String metric, String currentCounterName )
		{
			this.id = id;
			this.metric = metric;
			this.currentCounterName = CounterGroup.prettifyName( currentCounterName );
		}
	}
}
