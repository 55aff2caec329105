/*
 * Samples MongoDB's serverStatus command for fourteen named sections and shows each one as a
 * counter group. onConnect opens a client, with credentials if a username is set, and checks that
 * the configured database exists. It then builds the groups once from a first serverStatus result.
 * Each onUpdate runs the command again and pushes the numeric fields of the same sections. The
 * section keys and group labels in reloadStatisticNames and reloadData must stay paired, because
 * values are matched to groups by label.
 */
package com.eviware.loadui.pro.impl.monitoring.monitors;

import com.eviware.loadui.api.addon.AddonItem;
import com.eviware.loadui.api.property.Property;
import com.eviware.loadui.pro.api.monitoring.MonitorContext;
import com.eviware.loadui.pro.impl.monitoring.MonitorBaseImpl;
import com.eviware.loadui.pro.impl.monitoring.common.CounterGroup;
import com.mongodb.BasicDBObject;
import com.mongodb.CommandResult;
import com.mongodb.DB;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;
import com.mongodb.client.MongoIterable;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class MongoDBMonitor extends MonitorBaseImpl {

	public static final String PORT = "port";
	public static final String HOST = "host";
	public static final String DATABASE = "database";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "_password";
	private static final String DB_NOT_FOUND = "The %s database was not found.";

	private static final String MONGO_GROUP_ASSERTS = "Assertions";
	private static final String MONGO_GROUP_CONNECTIONS = "Connections";
	private static final String MONGO_GROUP_EXTRA_INFO = "Additional info";
	private static final String MONGO_GROUP_GLOBAL_LOCK = "Global lock";
	private static final String MONGO_GROUP_LOCKS = "Locks";
	private static final String MONGO_GROUP_NETWORK = "Network";
	private static final String MONGO_GROUP_OP_LATENCIES = "Latencies";
	private static final String MONGO_GROUP_OP_COUNTERS = "Database operations";
	private static final String MONGO_GROUP_OP_COUNTERS_REPL = "Replication operations";
	private static final String MONGO_GROUP_STORAGE_ENGINE = "Storage engine";
	private static final String MONGO_GROUP_TC_MALLOC = "Memory allocations";
	private static final String MONGO_GROUP_WIRED_TIGER = "Tiger";
	private static final String MONGO_GROUP_MEM = "Memory usage";
	private static final String MONGO_GROUP_METRICS = "Metrics";


	/**
	 * Default 27017; joined with the base class's server host into one ServerAddress.
	 */
	private final Property<Integer> port = createProperty( PORT, Integer.class, 27017 );
	private final Property<String> database = createProperty( DATABASE, String.class, "" );
	private final Property<String> username = createProperty( USERNAME, String.class, "" );
	/**
	 * Turned into a char array for the credential, so it is only read when a username is given.
	 */
	private final Property<String> password = createProperty( PASSWORD, String.class, "" );
	/**
	 * Null until a connect passes the database check; both serverStatus readers return early while
	 * it is null.
	 */
	private DB mongoDB;
	private MongoClient mongoClient;

	public MongoDBMonitor( MonitorContext context, AddonItem.Support support, String label )
	{
		super( context, support, label );
	}



	@Override
	public void onConnect() throws Exception
	{
		ServerAddress serverAddress = new ServerAddress( getServerHost(), port.getValue( ) );

		// A blank username connects without credentials; otherwise the configured database also
		// serves as the credential's authentication source.
		if ( StringUtils.isBlank( username.getValue( ) ) )
		{
			mongoClient = new MongoClient( serverAddress );
		}
		else
		{
			MongoCredential credential = MongoCredential
					.createCredential( username.getValue(), database.getValue(), password.getValue().toCharArray() );

			mongoClient = new MongoClient( serverAddress, credential, MongoClientOptions.builder().build() );
		}

		String databaseName = database.getValue( );
		// Throws InvalidParameterException naming the database when listDatabaseNames has no exact
		// match, so mongoDB is not reassigned and no groups are built.
		checkDatabaseExists( mongoClient, databaseName );

		mongoDB = mongoClient.getDB( databaseName );
		reloadStatisticNames();
	}

	private void checkDatabaseExists( MongoClient client, String databaseName )
	{
		MongoIterable<String> databases = client.listDatabaseNames();
		for ( String database : databases )
			if ( databaseName.equals( database ) )
				return;
		throw new InvalidParameterException( String.format( DB_NOT_FOUND, databaseName ) );
	}

	/**
	 * Builds the counter groups from one serverStatus call; a section that is missing, is not a
	 * document or is empty gets no group, so the set of groups depends on the server's reply.
	 */
	private void reloadStatisticNames()
	{
		if ( mongoDB == null )
			return;

		CommandResult result = mongoDB.command( "serverStatus" );
		if ( result == null )
			return;

		processGroupName( MONGO_GROUP_ASSERTS, result.get( "asserts" ) );
		processGroupName( MONGO_GROUP_CONNECTIONS, result.get( "connections" ) );
		processGroupName( MONGO_GROUP_EXTRA_INFO, result.get( "extra_info" ) );
		processGroupName( MONGO_GROUP_GLOBAL_LOCK, result.get( "globalLock" ) );
		processGroupName( MONGO_GROUP_LOCKS, result.get( "locks" ) );
		processGroupName( MONGO_GROUP_NETWORK, result.get( "network" ) );
		processGroupName( MONGO_GROUP_OP_LATENCIES, result.get( "opLatencies" ) );
		processGroupName( MONGO_GROUP_OP_COUNTERS, result.get( "opcounters" ) );
		processGroupName( MONGO_GROUP_OP_COUNTERS_REPL, result.get( "opcountersRepl" ) );
		processGroupName( MONGO_GROUP_STORAGE_ENGINE, result.get( "storageEngine" ) );
		processGroupName( MONGO_GROUP_TC_MALLOC, result.get( "tcmalloc" ) );
		processGroupName( MONGO_GROUP_WIRED_TIGER, result.get( "wiredTiger" ) );
		processGroupName( MONGO_GROUP_MEM, result.get( "mem" ) );
		processGroupName( MONGO_GROUP_METRICS, result.get( "metrics" ) );
	}

	/**
	 * Every top-level key becomes a Double counter named after itself, even keys whose values are
	 * nested documents; for example a mem section with bits, resident and virtual yields three
	 * counters.
	 */
	private void processGroupName( String groupName, Object value )
	{
		if ( value == null || !( value instanceof BasicDBObject ) )
			return;

		BasicDBObject groupObj = ( BasicDBObject ) value;

		if (groupObj.size( ) == 0)
		{
			return;
		}

		CounterGroup group = new CounterGroup( groupName );

		Set<String> keys = groupObj.keySet();
		for ( String key : keys )
			group.counter( key, key, Double.class );

		buildCounterGroup( group, null );
	}

	@Override
	public void onUpdate() throws Exception
	{
		reloadData();
	}

	/**
	 * Takes a fresh serverStatus snapshot on each poll; nothing is kept between calls, so values
	 * show the server at that moment.
	 */
	private void reloadData()
	{
		if ( mongoDB == null )
			return;

		CommandResult result = mongoDB.command( "serverStatus" );
		if ( result == null )
			return;

		processCounterValues( MONGO_GROUP_ASSERTS, result.get( "asserts" ) );
		processCounterValues( MONGO_GROUP_CONNECTIONS, result.get( "connections" ) );
		processCounterValues( MONGO_GROUP_EXTRA_INFO, result.get( "extra_info" ) );
		processCounterValues( MONGO_GROUP_GLOBAL_LOCK, result.get( "globalLock" ) );
		processCounterValues( MONGO_GROUP_LOCKS, result.get( "locks" ) );
		processCounterValues( MONGO_GROUP_NETWORK, result.get( "network" ) );
		processCounterValues( MONGO_GROUP_OP_LATENCIES, result.get( "opLatencies" ) );
		processCounterValues( MONGO_GROUP_OP_COUNTERS, result.get( "opcounters" ) );
		processCounterValues( MONGO_GROUP_OP_COUNTERS_REPL, result.get( "opcountersRepl" ) );
		processCounterValues( MONGO_GROUP_STORAGE_ENGINE, result.get( "storageEngine" ) );
		processCounterValues( MONGO_GROUP_TC_MALLOC, result.get( "tcmalloc" ) );
		processCounterValues( MONGO_GROUP_WIRED_TIGER, result.get( "wiredTiger" ) );
		processCounterValues( MONGO_GROUP_MEM, result.get( "mem" ) );
		processCounterValues( MONGO_GROUP_METRICS, result.get( "metrics" ) );
	}

	/**
	 * Sends only fields whose values are Numbers, so counters built from nested documents or
	 * strings get no value, and a section with no numeric field sends no update at all.
	 */
	private void processCounterValues( String groupName, Object value )
	{
		if ( value == null || !( value instanceof BasicDBObject ) )
			return;

		BasicDBObject groupObj = ( BasicDBObject ) value;

		if (groupObj.size( ) == 0)
		{
			return;
		}

		Map<String, Number> counterValues = new HashMap<>( );

		for ( String key : groupObj.keySet( ) )
		{
			Object valueToProcess = groupObj.get( key );

			// Integer, Long and Double fields pass through unchanged; null and non-numeric fields
			// fail the instanceof test.
			if ( valueToProcess instanceof Number )
				counterValues.put( key, ( Number ) valueToProcess );
		}
		if ( !counterValues.isEmpty( ) )
			updateCounter( groupName, null, 0 ).with( counterValues );
	}

	@Override
	protected void addDefaultStatistics()
	{
		// Shown by default: the virtual field of mem and the query field of opcounters, both found
		// by the group labels above.
		addDefaultStatistic( MONGO_GROUP_MEM, "virtual" );
		addDefaultStatistic( MONGO_GROUP_OP_COUNTERS, "query" );
	}
}
