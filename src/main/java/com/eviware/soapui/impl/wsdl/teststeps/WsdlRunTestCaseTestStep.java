/*
 * Runs a chosen test case from inside another one, pushing values in before the run and copying
 * chosen values back after it. The step mirrors the target's property names: attachTarget
 * registers TargetPropertyListener, and each add, remove, rename or move on the target calls
 * syncProperties, which reshapes propertyValues and the step's property list to the target's
 * order. writeConfig saves the target id, run mode, values and return names to the step config
 * after each change, and readConfig reads them once at construction. run coordinates steps across
 * all instances through the static RUNNING_TARGETS counts, with the target object as the monitor
 * for wait and notifyAll.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.support.DefaultTestStepProperty;
import com.eviware.soapui.model.support.TestPropertyListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A step that runs another test case of the project. The step has one property for each
 * property of the target test case: their values (property expansions allowed) are set on the
 * target before it runs, and the properties chosen as return properties get the target's values
 * back after the run. The run mode tells what happens when the target is already running: run
 * it once more in parallel, wait until it is done, or fail.
 */
public class WsdlRunTestCaseTestStep extends WsdlTestStepWithProperties
{
	public static final String ICON_NAME = "/run_testcase_step.svg";
	public static final String TARGET_TESTCASE_PROPERTY = WsdlRunTestCaseTestStep.class.getName() + "@target_testcase";
	public static final String RUN_MODE_PROPERTY = WsdlRunTestCaseTestStep.class.getName() + "@run_mode";
	public static final String RETURN_PROPERTIES_PROPERTY = WsdlRunTestCaseTestStep.class.getName() + "@return_properties";

	/**
	 * Keys under which readConfig and writeConfig store the settings in the step's config element.
	 */
	private static final String TARGET_TESTCASE_KEY = "TargetTestCase";
	private static final String RUN_MODE_KEY = "RunMode";
	private static final String PROPERTY_NAME_KEY = "PropertyName";
	private static final String PROPERTY_VALUE_KEY = "PropertyValue";
	private static final String RETURN_PROPERTY_KEY = "ReturnProperty";

	/**
	 * The test cases being run by steps of this kind, with the number of runs of each.
	 */
	private static final Map<WsdlTestCase, Integer> RUNNING_TARGETS = new ConcurrentHashMap<WsdlTestCase, Integer>();

	/**
	 * What to do when the target test case is already running; the names are those of the
	 * schema's RunTestCaseRunModeType.
	 */
	public enum RunMode
	{
		/**
		 * Each name is what writeConfig stores and valueOf reads back, so renaming a constant
		 * would make saved configs fall back to PARALLELL in readConfig.
		 */
		PARALLELL( "Run the TestCase even while it is already running" ),
		SINGLETON_AND_WAIT( "Wait until the running TestCase is done" ),
		SINGLETON_AND_FAIL( "Fail if the TestCase is already running" );

		private final String description;

		RunMode( String description )
		{
			this.description = description;
		}

		public String getDescription()
		{
			return description;
		}
	}

	/**
	 * The id is what gets saved; targetTestCase is resolved from it lazily.
	 */
	private String targetTestCaseId;
	/**
	 * Null until getTargetTestCase resolves the id or setTargetTestCase attaches a test case.
	 */
	private WsdlTestCase targetTestCase;
	private RunMode runMode = RunMode.PARALLELL;
	/**
	 * Values by property name, in the target's order; writeConfig stores names and values as two
	 * lists whose indexes pair up through this map's order.
	 */
	private final Map<String, String> propertyValues = new LinkedHashMap<String, String>();
	/**
	 * setReturnProperties admits only names present in propertyValues, and syncProperties drops
	 * names the target loses.
	 */
	private final Set<String> returnProperties = new LinkedHashSet<String>();
	private final TargetPropertyListener targetPropertyListener = new TargetPropertyListener();
	/**
	 * Volatile because cancel reads it from another thread while run sets and clears it.
	 */
	private volatile WsdlTestCaseRunner runner;

	public WsdlRunTestCaseTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, true, forLoadTest );
		// Load-test copies get no icon.
		if( !forLoadTest )
		{
			setIcon( ImageLoaderSingleton.INSTANCE.load( ImagePath.themed( ICON_NAME ) ) );
		}
		// A new step without a config starts with no properties.
		if( config.getConfig() != null )
		{
			readConfig( config );
		}
		// Properties are made from the stored names before the target is resolved, so stored
		// values are visible before any lookup.
		for( String name : propertyValues.keySet() )
		{
			addProperty( new RunTestCaseProperty( name ), false );
		}
	}

	@Override
	public String getIconImageAbsolutePath()
	{
		return ImageLoaderSingleton.INSTANCE.getAbsolutePath( ImagePath.themed( ICON_NAME ) );
	}

	/**
	 * The test case this step runs, looked up by its id in the project on first use; null when
	 * none is set or it no longer exists.
	 */
	public WsdlTestCase getTargetTestCase()
	{
		if( targetTestCase == null && targetTestCaseId != null && !targetTestCaseId.isEmpty() )
		{
			// Searches each test suite and stops at the first one that holds the id; attaching
			// also syncs properties and writes the config, so the first call can change the step.
			for( WsdlTestSuite testSuite : getTestCase().getTestSuite().getProject().getTestSuiteList() )
			{
				WsdlTestCase testCase = testSuite.getTestCaseById( targetTestCaseId );
				if( testCase != null )
				{
					attachTarget( testCase );
					break;
				}
			}
		}
		return targetTestCase;
	}

	/**
	 * Makes the test case the target: the step's properties become the target's properties,
	 * keeping the values already given for properties of the same name.
	 */
	public void setTargetTestCase( WsdlTestCase testCase )
	{
		WsdlTestCase old = getTargetTestCase();
		if( old == testCase )
		{
			return;
		}
		if( old != null )
		{
			// Detached from the old target so that its property changes stop reshaping this step.
			old.removeTestPropertyListener( targetPropertyListener );
		}
		// Cleared so that attachTarget sets the new object; the id is what is saved.
		targetTestCase = null;
		targetTestCaseId = testCase == null ? null : testCase.getId();
		if( testCase != null )
		{
			attachTarget( testCase );
		}
		else
		{
			// With no target, every property and every return property is removed.
			syncProperties( new String[0] );
		}
		writeConfig();
		notifyPropertyChanged( TARGET_TESTCASE_PROPERTY, old, testCase );
	}

	private void attachTarget( WsdlTestCase testCase )
	{
		targetTestCase = testCase;
		testCase.addTestPropertyListener( targetPropertyListener );
		syncProperties( testCase.getPropertyNames() );
	}

	/**
	 * Makes the step's properties the given names, in their order.
	 */
	private void syncProperties( String[] names )
	{
		List<String> wanted = Arrays.asList( names );
		// Loops over a copy because entries are removed during the loop.
		for( String name : new ArrayList<String>( propertyValues.keySet() ) )
		{
			if( !wanted.contains( name ) )
			{
				// A name the target no longer has is dropped from the values, the return
				// properties and the step's list.
				propertyValues.remove( name );
				returnProperties.remove( name );
				deleteProperty( name, true );
			}
		}
		for( String name : wanted )
		{
			if( !propertyValues.containsKey( name ) )
			{
				// A new name starts with an empty value, which run still sets on the target unless
				// the name is a return property.
				propertyValues.put( name, "" );
				addProperty( new RunTestCaseProperty( name ), true );
			}
		}
		// Then each name is moved to its index in the target: with step order [b, a] and target
		// [a, b], i = 0 finds a at index 1 and moves it to 0, giving [a, b].
		for( int i = 0; i < names.length; i++ )
		{
			int index = indexOfProperty( names[i] );
			if( index != -1 && index != i && i < getPropertyCount() )
			{
				moveProperty( names[i], i );
			}
		}
		// The config is written once, after all changes.
		writeConfig();
	}

	private int indexOfProperty( String name )
	{
		// Linear search over the step's current names; -1 when the name is absent.
		String[] names = getPropertyNames();
		for( int i = 0; i < names.length; i++ )
		{
			if( names[i].equals( name ) )
			{
				return i;
			}
		}
		return -1;
	}

	public RunMode getRunMode()
	{
		return runMode;
	}

	public void setRunMode( RunMode runMode )
	{
		RunMode old = this.runMode;
		// null falls back to PARALLELL; nothing is written or fired when the mode stays the same.
		this.runMode = runMode == null ? RunMode.PARALLELL : runMode;
		if( old != this.runMode )
		{
			writeConfig();
			notifyPropertyChanged( RUN_MODE_PROPERTY, old, this.runMode );
		}
	}

	/**
	 * The names of the properties that get the target's values back after a run.
	 */
	public String[] getReturnProperties()
	{
		// A new array on each call, in the order the names were added.
		return returnProperties.toArray( new String[0] );
	}

	public boolean isReturnProperty( String name )
	{
		return returnProperties.contains( name );
	}

	public void setReturnProperties( String[] names )
	{
		String[] old = getReturnProperties();
		returnProperties.clear();
		for( String name : names )
		{
			// Unknown names are dropped silently: with only x known, [x, y] stores [x].
			if( propertyValues.containsKey( name ) )
			{
				returnProperties.add( name );
			}
		}
		writeConfig();
		notifyPropertyChanged( RETURN_PROPERTIES_PROPERTY, old, getReturnProperties() );
	}

	/**
	 * The runner of the target while this step runs it, else null.
	 */
	public WsdlTestCaseRunner getTestCaseRunner()
	{
		return runner;
	}

	@Override
	public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
	{
		WsdlTestStepResult result = new WsdlTestStepResult( this );
		result.startTimer();
		try
		{
			WsdlTestCase target = getTargetTestCase();
			if( target == null )
			{
				result.addMessage( "Missing the test case to run" );
				result.setStatus( TestStepResult.TestStepStatus.FAILED );
				return result;
			}
			if( target == getTestCase() )
			{
				result.addMessage( "A test case can not run itself" );
				result.setStatus( TestStepResult.TestStepStatus.FAILED );
				return result;
			}

			// The target object is the monitor: the check and the increment of RUNNING_TARGETS
			// happen under it, so two steps cannot both find the target free and start it.
			synchronized( target )
			{
				if( runMode != RunMode.PARALLELL )
				{
					while( RUNNING_TARGETS.containsKey( target ) )
					{
						if( runMode == RunMode.SINGLETON_AND_FAIL )
						{
							result.addMessage( "Target test case [" + target.getName() + "] is already running" );
							result.setStatus( TestStepResult.TestStepStatus.FAILED );
							return result;
						}
						// wait releases the monitor and returns on notifyAll from a finishing run
						// or after 100 ms, so the loop also notices when the calling runner has
						// stopped.
						target.wait( 100 );
						if( testRunner != null && !testRunner.isRunning() )
						{
							result.setStatus( TestStepResult.TestStepStatus.CANCELED );
							return result;
						}
					}
				}
				// Adds 1, starting at 1 for a target not yet counted; parallel runs are counted
				// too, so the singleton modes wait for them.
				RUNNING_TARGETS.merge( target, 1, Integer::sum );
			}

			try
			{
				for( Map.Entry<String, String> entry : new LinkedHashMap<String, String>( propertyValues ).entrySet() )
				{
					// A return property with no value is not pushed, so an empty output slot does
					// not overwrite the target's value; every other value, empty ones included, is
					// set on the target.
					if( returnProperties.contains( entry.getKey() ) && ( entry.getValue() == null || entry.getValue().isEmpty() ) )
					{
						continue;
					}
					// Without a context the raw value is set unexpanded.
					String value = context == null ? entry.getValue() : PropertyExpander.expandProperties( context, entry.getValue() );
					target.setPropertyValue( entry.getKey(), value );
				}

				runner = target.run( new StringToObjectMap(), true );
				// Blocks until the target ends; cancel can end it early through runner.
				TestRunner.Status status = runner.waitUntilFinished();

				// After the run, each return property is copied back from the target's property of
				// the same name.
				for( String name : returnProperties )
				{
					setPropertyValue( name, target.getPropertyValue( name ) );
				}

				result.addMessage( "Test case [" + target.getName() + "] finished with status [" + status + "]"
						+ ( runner.getReason() == null ? "" : ", " + runner.getReason() ) );
				// WARNING counts as OK, CANCELED stays CANCELED, and any other status fails the
				// step.
				result.setStatus( switch( status )
				{
					case FINISHED, WARNING -> TestStepResult.TestStepStatus.OK;
					case CANCELED -> TestStepResult.TestStepStatus.CANCELED;
					default -> TestStepResult.TestStepStatus.FAILED;
				} );
			}
			finally
			{
				runner = null;
				synchronized( target )
				{
					// Decrements the count and removes the entry at 1, so containsKey turns false
					// only when the last run of the target ends; notifyAll then wakes steps
					// waiting in the loop above.
					RUNNING_TARGETS.computeIfPresent( target, ( key, count ) -> count > 1 ? count - 1 : null );
					target.notifyAll();
				}
			}
		}
		catch( InterruptedException e )
		{
			// The interrupt flag is restored for the caller, and the step counts as canceled.
			Thread.currentThread().interrupt();
			result.setStatus( TestStepResult.TestStepStatus.CANCELED );
		}
		finally
		{
			result.stopTimer();
		}
		return result;
	}

	@Override
	public boolean cancel()
	{
		// The volatile field is read once, so a run ending in between cannot null it between the
		// check and the call. A step still waiting for a singleton target is not reached here; it
		// notices that the caller stopped within 100 ms.
		WsdlTestCaseRunner current = runner;
		if( current != null && current.isRunning() )
		{
			current.cancel( "Canceled by calling step [" + getName() + "]" );
		}
		return true;
	}

	@Override
	public void release()
	{
		if( targetTestCase != null )
		{
			// Detached so that later property changes of the target no longer reach a released
			// step.
			targetTestCase.removeTestPropertyListener( targetPropertyListener );
		}
		super.release();
	}

	@Override
	public void resetConfigOnMove( ModelItemConfig config )
	{
		super.resetConfigOnMove( config );
		// The moved step has a new config element, so the in-memory state is written into it.
		writeConfig();
	}

	private void readConfig( TestStepConfig config )
	{
		XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader( config.getConfig() );
		targetTestCaseId = reader.readString( TARGET_TESTCASE_KEY, null );
		try
		{
			// An unknown mode name falls back to PARALLELL instead of failing the load.
			runMode = RunMode.valueOf( reader.readString( RUN_MODE_KEY, RunMode.PARALLELL.name() ) );
		}
		catch( IllegalArgumentException e )
		{
			runMode = RunMode.PARALLELL;
		}
		String[] names = reader.readStrings( PROPERTY_NAME_KEY );
		String[] values = reader.readStrings( PROPERTY_VALUE_KEY );
		for( int i = 0; names != null && i < names.length; i++ )
		{
			// Values pair with names by index, and a missing or null value becomes empty: names
			// [a, b] with values [x] give a = x and b = "".
			propertyValues.put( names[i], values != null && i < values.length && values[i] != null ? values[i] : "" );
		}
		String[] returns = reader.readStrings( RETURN_PROPERTY_KEY );
		if( returns != null )
		{
			// Return names are not checked against the names read above.
			returnProperties.addAll( Arrays.asList( returns ) );
		}
	}

	private void writeConfig()
	{
		XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
		if( targetTestCaseId != null )
		{
			builder.add( TARGET_TESTCASE_KEY, targetTestCaseId );
		}
		builder.add( RUN_MODE_KEY, runMode.name() );
		// Both lists come from the same LinkedHashMap, so index i of each belongs together, as
		// readConfig expects.
		builder.add( PROPERTY_NAME_KEY, propertyValues.keySet().toArray( new String[0] ) );
		builder.add( PROPERTY_VALUE_KEY, propertyValues.values().toArray( new String[0] ) );
		builder.add( RETURN_PROPERTY_KEY, returnProperties.toArray( new String[0] ) );
		// Without a config object, nothing is written and the state stays in memory only.
		if( getConfig() != null )
		{
			getConfig().setConfig( builder.finish() );
		}
	}

	/**
	 * A property of the step standing for the target's property of the same name.
	 */
	private class RunTestCaseProperty extends DefaultTestStepProperty
	{
		RunTestCaseProperty( String name )
		{
			super( name, false, new DefaultTestStepProperty.PropertyHandler()
			{
				@Override
				public String getValue( DefaultTestStepProperty property )
				{
					// Values live in propertyValues rather than in the property, so a rename can
					// carry a value over while the property object is replaced.
					return propertyValues.get( property.getName() );
				}

				@Override
				public void setValue( DefaultTestStepProperty property, String value )
				{
					String old = propertyValues.get( property.getName() );
					// null is stored as empty, while the event still carries the value as given.
					propertyValues.put( property.getName(), value == null ? "" : value );
					// Every edit is saved at once.
					writeConfig();
					firePropertyValueChanged( property.getName(), old, value );
				}
			}, WsdlRunTestCaseTestStep.this );
		}
	}

	/**
	 * Keeps the step's properties the same as the target's.
	 */
	private class TargetPropertyListener extends TestPropertyListenerAdapter
	{
		@Override
		public void propertyAdded( String name )
		{
			// Adding, removing and moving all resync the whole list from the target's names.
			syncProperties( targetTestCase.getPropertyNames() );
		}

		@Override
		public void propertyRemoved( String name )
		{
			syncProperties( targetTestCase.getPropertyNames() );
		}

		@Override
		public void propertyRenamed( String oldName, String newName )
		{
			// The value and the return flag move to the new name before the resync; otherwise the
			// resync would drop the old name and add the new one empty.
			String value = propertyValues.remove( oldName );
			boolean returned = returnProperties.remove( oldName );
			if( value != null )
			{
				// Only a property the step already had is deleted.
				deleteProperty( oldName, true );
			}
			propertyValues.put( newName, value == null ? "" : value );
			if( returned )
			{
				returnProperties.add( newName );
			}
			addProperty( new RunTestCaseProperty( newName ), true );
			syncProperties( targetTestCase.getPropertyNames() );
		}

		@Override
		public void propertyMoved( String name, int oldIndex, int newIndex )
		{
			syncProperties( targetTestCase.getPropertyNames() );
		}
	}
}
