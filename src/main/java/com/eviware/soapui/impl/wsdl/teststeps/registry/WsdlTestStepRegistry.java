/*
 * Keeps one lazily created registry that maps step type strings to factory instances. On first use
 * it tries to create each listed factory class by reflection, through its no-argument constructor.
 * Classes that are absent are skipped with a debug message; other failures are logged as errors
 * without stopping the rest. Callers look up a factory by type with getFactory or list all of
 * them, sorted by order, with getFactories, and addFactory can register more later. All access to
 * the map goes through synchronized methods.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The factories of all test step types, by type. A WsdlTestCase builds each of its steps with
 * the factory registered for the type in the step's config.
 */
public class WsdlTestStepRegistry
{
	private static final Logger log = LogManager.getLogger( WsdlTestStepRegistry.class );

	/**
	 * The built-in step factories. They are loaded by class name, so a step type whose classes are
	 * not part of this build is left out rather than keeping all the others from loading.
	 */
	private static final String[] FACTORY_CLASSES = {
			"com.eviware.soapui.impl.wsdl.teststeps.registry.PropertiesStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.TransferStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.GroovyScriptStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.JdbcRequestTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.DelayStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.GotoStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.RunTestCaseStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestRequestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.HttpRequestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.GraphQLQueryTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.GraphQLMutationTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.GraphQLTestRequestTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.JMSTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.MultiConfigurationTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.AssertionTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.DataSourceStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.DataSourceLoopStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.DataGeneratorStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.DataSinkStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.SendMailTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.FTPTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.TCIntegrationTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.VirtRunnerTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.WebHookTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.registry.CreateAndWaitForRemoveFileTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.FileWaitTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.PropertyWaitTestStepFactory",
			"com.eviware.soapui.impl.wsdl.teststeps.restmockresponse.RestMockResponseStepFactory",
			"com.eviware.soapui.impl.rpc.XmlRpcTestStepFactory" };

	/**
	 * Created by the first getInstance call and shared after that.
	 */
	private static WsdlTestStepRegistry instance;

	/**
	 * Keyed by each factory's getType(). Insertion order follows FACTORY_CLASSES, but getFactories
	 * re-sorts by order.
	 */
	private final Map<String, WsdlTestStepFactory> factories = new LinkedHashMap<String, WsdlTestStepFactory>();

	private WsdlTestStepRegistry()
	{
		for( String className : FACTORY_CLASSES )
		{
			try
			{
				// A listed class that is not a WsdlTestStepFactory fails the cast with
				// ClassCastException, which reaches the general catch and is logged as an error.
				addFactory( ( WsdlTestStepFactory )Class.forName( className ).getDeclaredConstructor().newInstance() );
			}
			catch( ClassNotFoundException | NoClassDefFoundError e )
			{
				// NoClassDefFoundError is caught too, because a factory class can load while a
				// class it depends on is missing; either case counts as an unavailable step type.
				log.debug( "Test step factory [" + className + "] is not available" );
			}
			catch( Exception e )
			{
				// Any other exception, such as one from the factory's constructor, is logged with
				// its stack trace and the loop moves on to the next class.
				log.error( "Failed to create test step factory [" + className + "]", e );
			}
		}
	}

	public static synchronized WsdlTestStepRegistry getInstance()
	{
		// Synchronized on the class, so two threads calling at once still build only one registry.
		if( instance == null )
			instance = new WsdlTestStepRegistry();
		return instance;
	}

	public synchronized void addFactory( WsdlTestStepFactory factory )
	{
		// A factory whose type is already registered replaces the earlier one but keeps the
		// earlier one's place in the map's order.
		factories.put( factory.getType(), factory );
	}

	/**
	 * The factory for the step type, or null when no such type is registered.
	 */
	public synchronized WsdlTestStepFactory getFactory( String type )
	{
		return factories.get( type );
	}

	/**
	 * All factories, in their menu order.
	 */
	public synchronized List<WsdlTestStepFactory> getFactories()
	{
		// Each call builds a new list, so callers can change it without touching the registry.
		List<WsdlTestStepFactory> result = new ArrayList<WsdlTestStepFactory>( factories.values() );
		// The sort is stable, so factories with equal orders stay in registration order.
		result.sort( Comparator.comparingInt( WsdlTestStepFactory::getOrder ) );
		return result;
	}
}
