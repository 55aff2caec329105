/*
 * Models one test suite of a project: a list of WsdlTestCase objects is kept in step with the test
 * case entries of the suite's TestSuiteConfig, and every add, import, move or remove edits both at
 * the same position. Properties go through an XmlBeansPropertiesTestPropertyHolder bound to the
 * config's properties element. Tags, run type, scripts and the system-headers flag are read from
 * and written to the config directly, and setters report changes through notifyPropertyChanged.
 * Structural changes go out to TestSuiteListeners, runs go through WsdlTestSuiteRunner, and setup
 * and teardown scripts run in a script engine. The tag filter from setFilter narrows
 * getTestCaseList and isDebugActionAvailable, but not the count, index or lookup methods, which
 * still see every test case.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.config.TestSuiteRunTypesConfig;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestSuiteRunner;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGroovyScriptTestStep;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.ready.core.Logging;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A test suite of a project: its test cases, properties and tags, backed by its TestSuiteConfig.
 */
public class WsdlTestSuite extends AbstractWsdlModelItem<TestSuiteConfig> implements TestSuite, MutableTestPropertyHolder
{
	/**
	 * Event names passed to notifyPropertyChanged. Each one is the class name plus a suffix, so a
	 * listener can tell which setting changed.
	 */
	public static final String SETUP_SCRIPT_PROPERTY = WsdlTestSuite.class.getName() + "@setupScript";
	public static final String TEARDOWN_SCRIPT_PROPERTY = WsdlTestSuite.class.getName() + "@tearDownScript";
	public static final String RUNTYPE_PROPERTY = WsdlTestSuite.class.getName() + "@runtype";

	private static final String ICON_PATH = "/test_suite.svg";

	private final WsdlProject project;
	/**
	 * Same order as the config's test case entries. Index-based code such as removeTestCase,
	 * moveTestCase and resetConfigOnMove relies on position i here matching entry i in the config.
	 */
	private final List<WsdlTestCase> testCases = new ArrayList<WsdlTestCase>();
	/**
	 * Plain lists. Notifications loop over a copy from getTestSuiteListenerList, so a listener may
	 * add or remove listeners while it is being called.
	 */
	private final List<TestSuiteListener> testSuiteListeners = new ArrayList<TestSuiteListener>();
	private final List<TestSuiteRunListener> testSuiteRunListeners = new ArrayList<TestSuiteRunListener>();
	private XmlBeansPropertiesTestPropertyHolder propertyHolder;

	/**
	 * A null or empty set means no filter. These fields are set only through setFilter.
	 */
	private Set<String> filterTagIds;
	private boolean filterExclude;
	private boolean filterAll;

	public WsdlTestSuite( WsdlProject project, TestSuiteConfig config )
	{
		super( config, project, ICON_PATH );
		this.project = project;

		// Each stored test case is built here, but its afterLoad runs only when afterLoad is
		// called on the suite.
		for( TestCaseConfig testCaseConfig : config.getTestCaseList() )
		{
			testCases.add( buildTestCase( testCaseConfig, false ) );
		}
		// Creates an empty properties element when the stored config has none, so the holder
		// always has an element to bind to.
		if( !config.isSetProperties() )
		{
			config.addNewProperties();
		}
		propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, config.getProperties() );
	}

	/**
	 * Every test case this suite creates, including those built in the constructor and by import,
	 * comes from this method. Overriding it changes the type of all of them.
	 */
	public WsdlTestCase buildTestCase( TestCaseConfig testCaseConfig, boolean forLoadTest )
	{
		return new WsdlTestCase( this, testCaseConfig, forLoadTest );
	}

	@Override
	public WsdlProject getProject()
	{
		return project;
	}

	@Override
	public WsdlProject getParent()
	{
		return project;
	}

	public boolean isDisabled()
	{
		return getConfig().getDisabled();
	}

	/**
	 * The name, marked when the suite is disabled.
	 */
	public String getLabel()
	{
		return isDisabled() ? getName() + " (disabled)" : getName();
	}

	/* TEST CASES */

	public int getTestCaseCount()
	{
		return testCases.size();
	}

	public WsdlTestCase getTestCaseAt( int index )
	{
		return testCases.get( index );
	}

	public WsdlTestCase getTestCaseByName( String name )
	{
		return ModelSupport.findModelItemByName( testCases, name );
	}

	public WsdlTestCase getTestCaseById( UUID id )
	{
		// Compares the UUID's string form against each test case's id.
		return getTestCaseById( id.toString() );
	}

	public WsdlTestCase getTestCaseById( String id )
	{
		// Linear search that returns the first match, or null when nothing matches. The filter is
		// ignored.
		for( WsdlTestCase testCase : testCases )
		{
			if( testCase.getId().equals( id ) )
			{
				return testCase;
			}
		}
		return null;
	}

	/**
	 * The test cases that pass the tag filter set with setFilter; all of them when no filter is
	 * set.
	 */
	public List<WsdlTestCase> getTestCaseList()
	{
		// A new list each call, so changing it doesn't change the suite.
		List<WsdlTestCase> result = new ArrayList<WsdlTestCase>();
		for( WsdlTestCase testCase : testCases )
		{
			if( passesFilter( testCase ) )
			{
				result.add( testCase );
			}
		}
		return result;
	}

	public int getIndexOfTestCase( TestCase testCase )
	{
		return testCases.indexOf( testCase );
	}

	public WsdlTestCase addNewTestCase( String name )
	{
		// The config entry is appended just as the test case is appended below, which keeps the
		// two in step.
		TestCaseConfig testCaseConfig = getConfig().addNewTestCase();
		testCaseConfig.setName( name );
		WsdlTestCase testCase = buildTestCase( testCaseConfig, false );
		testCases.add( testCase );
		// afterLoad runs before listeners hear of the test case, so they see it fully loaded.
		testCase.afterLoad();
		fireTestCaseAdded( testCase );
		return testCase;
	}

	/**
	 * Adds a copy of a test case, from this or another suite, at index (appended when index is
	 * out of range). With createCopy the copy gets new ids.
	 */
	public WsdlTestCase importTestCase( WsdlTestCase testCase, String name, int index, boolean createCopy )
	{
		// Lets the source write its in-memory state into its config before that config is copied.
		testCase.beforeSave();
		// Example with 3 test cases: index -1 or 3 appends; index 1 inserts both the config entry
		// and the list item at position 1 and moves the later ones down.
		boolean append = index < 0 || index >= testCases.size();
		TestCaseConfig testCaseConfig = append ? getConfig().addNewTestCase() : getConfig().insertNewTestCase( index );
		// The copied config holds the source's content, and the new name then replaces the copied
		// one.
		testCaseConfig.set( testCase.getConfig().copy() );
		testCaseConfig.setName( name );
		WsdlTestCase imported = buildTestCase( testCaseConfig, false );
		if( createCopy )
		{
			// Ids are renewed only when createCopy is set.
			ModelSupport.createNewIds( imported );
		}
		if( append )
		{
			testCases.add( imported );
		}
		else
		{
			testCases.add( index, imported );
		}
		imported.afterLoad();
		fireTestCaseAdded( imported );
		return imported;
	}

	public void removeTestCase( WsdlTestCase testCase )
	{
		int index = testCases.indexOf( testCase );
		// A test case not in this suite is ignored, and no event fires.
		if( index == -1 )
		{
			return;
		}
		testCases.remove( index );
		// The finally block still releases the test case and drops its config entry when a
		// listener throws, so the list and the config stay the same length. Listeners run after
		// the list removal but before the config removal.
		try
		{
			fireTestCaseRemoved( testCase );
		}
		finally
		{
			testCase.release();
			getConfig().removeTestCase( index );
		}
	}

	public WsdlTestCase moveTestCase( int index, int offset )
	{
		WsdlTestCase testCase = testCases.get( index );
		// The config is copied before its entry is removed, because the copy is what fills the new
		// entry. Example: index 2 with offset -1 moves the third test case to the second position.
		TestCaseConfig moved = ( TestCaseConfig )testCase.getConfig().copy();
		getConfig().removeTestCase( index );
		TestCaseConfig newConfig = getConfig().insertNewTestCase( index + offset );
		newConfig.set( moved );
		testCases.remove( index );
		testCases.add( index + offset, testCase );
		// Binds the test case to its new config element in place of the removed one.
		testCase.resetConfigOnMove( newConfig );
		// Listeners get the original index and the relative offset, not the new position.
		for( TestSuiteListener listener : testSuiteListeners() )
		{
			listener.testCaseMoved( testCase, index, offset );
		}
		return testCase;
	}

	public void fireTestCaseAdded( WsdlTestCase testCase )
	{
		for( TestSuiteListener listener : testSuiteListeners() )
		{
			listener.testCaseAdded( testCase );
		}
	}

	public void fireTestCaseRemoved( WsdlTestCase testCase )
	{
		for( TestSuiteListener listener : testSuiteListeners() )
		{
			listener.testCaseRemoved( testCase );
		}
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		// An unfiltered copy of every test case.
		return new ArrayList<WsdlTestCase>( testCases );
	}

	/* FILTER */

	/**
	 * Limits getTestCaseList to test cases carrying the given tags: any of them, or all of them
	 * with all; with exclude, to those that don't. A null set removes the filter.
	 */
	public void setFilter( Set<String> tagIds, boolean exclude, boolean all )
	{
		// The set is copied, so later changes to the caller's set don't alter the filter.
		this.filterTagIds = tagIds == null ? null : new HashSet<String>( tagIds );
		this.filterExclude = exclude;
		this.filterAll = all;
	}

	public void resetFilter()
	{
		setFilter( null, false, false );
	}

	private boolean passesFilter( WsdlTestCase testCase )
	{
		if( filterTagIds == null || filterTagIds.isEmpty() )
		{
			return true;
		}
		// Example: filter {a,b} against tags {a} matches in any-mode but not in all-mode. Exclude
		// flips the result, so exclude with any drops this test case and exclude with all keeps
		// it.
		Set<String> assigned = new HashSet<String>( testCase.getTagIds() );
		boolean match = filterAll ? assigned.containsAll( filterTagIds )
				: filterTagIds.stream().anyMatch( assigned::contains );
		return filterExclude != match;
	}

	/* TAGS */

	public boolean hasTags()
	{
		return getConfig().sizeOfTagIdArray() > 0;
	}

	public List<String> getTagIds()
	{
		return new ArrayList<String>( getConfig().getTagIdList() );
	}

	public boolean isTagAssigned( String tagId )
	{
		return getConfig().getTagIdList().contains( tagId );
	}

	public void assignTag( String tagId )
	{
		// Assigning a tag that is already there changes nothing and fires no event.
		if( !isTagAssigned( tagId ) )
		{
			getConfig().addTagId( tagId );
			// On assignment the "tags" event carries the tag id as its new value and null as its
			// old one; removeTag does the reverse.
			notifyPropertyChanged( "tags", null, tagId );
		}
	}

	public void removeTag( String tagId )
	{
		// Only the first occurrence is removed; assignTag keeps ids unique.
		int index = getConfig().getTagIdList().indexOf( tagId );
		if( index != -1 )
		{
			getConfig().removeTagId( index );
			notifyPropertyChanged( "tags", tagId, null );
		}
	}

	/* SETTINGS */

	public TestSuiteRunType getRunType()
	{
		// Any stored value other than PARALLELL reads as SEQUENTIAL.
		return getConfig().getRunType() == TestSuiteRunTypesConfig.PARALLELL ? TestSuiteRunType.PARALLEL
				: TestSuiteRunType.SEQUENTIAL;
	}

	public void setRunType( TestSuiteRunType runType )
	{
		// The old value is read before the write so the event can carry both values.
		TestSuiteRunType old = getRunType();
		getConfig().setRunType( runType == TestSuiteRunType.PARALLEL ? TestSuiteRunTypesConfig.PARALLELL
				: TestSuiteRunTypesConfig.SEQUENTIAL );
		notifyPropertyChanged( RUNTYPE_PROPERTY, old, runType );
	}

	public String getSetupScript()
	{
		// Returns null when the element is absent, and its text otherwise.
		return getConfig().isSetSetupScript() ? getConfig().getSetupScript().getStringValue() : null;
	}

	public void setSetupScript( String script )
	{
		String old = getSetupScript();
		// The script element is created on the first set, after the old value has been read.
		if( !getConfig().isSetSetupScript() )
		{
			getConfig().addNewSetupScript();
		}
		getConfig().getSetupScript().setStringValue( script );
		notifyPropertyChanged( SETUP_SCRIPT_PROPERTY, old, script );
	}

	public String getTearDownScript()
	{
		return getConfig().isSetTearDownScript() ? getConfig().getTearDownScript().getStringValue() : null;
	}

	public void setTearDownScript( String script )
	{
		String old = getTearDownScript();
		if( !getConfig().isSetTearDownScript() )
		{
			getConfig().addNewTearDownScript();
		}
		getConfig().getTearDownScript().setStringValue( script );
		notifyPropertyChanged( TEARDOWN_SCRIPT_PROPERTY, old, script );
	}

	/* RUNNING */

	public WsdlTestSuiteRunner run( StringToObjectMap context, boolean async )
	{
		// A plain run, not a debug run. See the three-argument overload.
		WsdlTestSuiteRunner runner = new WsdlTestSuiteRunner( this, context, false );
		runner.start( async );
		return runner;
	}

	public Object runSetupScript( TestSuiteRunContext runContext, TestSuiteRunner runner ) throws Exception
	{
		return runScript( getSetupScript(), runContext, runner );
	}

	public Object runTearDownScript( TestSuiteRunContext runContext, TestSuiteRunner runner ) throws Exception
	{
		return runScript( getTearDownScript(), runContext, runner );
	}

	/**
	 * Runs a script with the suite, the run's context and runner, and the script log at hand;
	 * an empty script runs nothing.
	 */
	private Object runScript( String script, TestSuiteRunContext runContext, TestSuiteRunner runner ) throws Exception
	{
		// A null or empty script returns null without creating an engine.
		if( StringUtils.isNullOrEmpty( script ) )
		{
			return null;
		}
		// The finally block releases the engine even when the script throws, and the exception
		// goes on to the caller.
		SoapUIScriptEngine engine = SoapUIScriptEngineRegistry.create( this );
		try
		{
			engine.setScript( script );
			// The script sees these names as its variables: context, testSuite, runner and log.
			engine.setVariable( "context", runContext );
			engine.setVariable( "testSuite", this );
			engine.setVariable( "runner", runner );
			engine.setVariable( "log", Logging.ensureGroovyLog() );
			return engine.run();
		}
		finally
		{
			engine.release();
		}
	}

	/* LISTENERS */

	public void addTestSuiteListener( TestSuiteListener listener )
	{
		testSuiteListeners.add( listener );
	}

	public void removeTestSuiteListener( TestSuiteListener listener )
	{
		testSuiteListeners.remove( listener );
	}

	private List<TestSuiteListener> testSuiteListeners()
	{
		return getTestSuiteListenerList();
	}

	/**
	 * A copy of the listeners, which test cases also notify of their test step changes.
	 */
	public List<TestSuiteListener> getTestSuiteListenerList()
	{
		return new ArrayList<TestSuiteListener>( testSuiteListeners );
	}

	public void addTestSuiteRunListener( TestSuiteRunListener listener )
	{
		testSuiteRunListeners.add( listener );
	}

	public void removeTestSuiteRunListener( TestSuiteRunListener listener )
	{
		testSuiteRunListeners.remove( listener );
	}

	public TestSuiteRunListener[] getTestSuiteRunListeners()
	{
		// A new array sized to the list, so callers can't change the listeners through it.
		return testSuiteRunListeners.toArray( new TestSuiteRunListener[testSuiteRunListeners.size()] );
	}

	/* PROPERTIES */

	public TestProperty addProperty( String name )
	{
		// All property methods below delegate to the holder bound to the config's properties
		// element.
		return propertyHolder.addProperty( name );
	}

	public TestProperty removeProperty( String propertyName )
	{
		return propertyHolder.removeProperty( propertyName );
	}

	public boolean renameProperty( String name, String newName )
	{
		return propertyHolder.renameProperty( name, newName );
	}

	public void moveProperty( String propertyName, int targetIndex )
	{
		propertyHolder.moveProperty( propertyName, targetIndex );
	}

	public TestProperty getProperty( String name )
	{
		return propertyHolder.getProperty( name );
	}

	public TestProperty getPropertyAt( int index )
	{
		return propertyHolder.getPropertyAt( index );
	}

	public int getPropertyCount()
	{
		return propertyHolder.getPropertyCount();
	}

	public String[] getPropertyNames()
	{
		return propertyHolder.getPropertyNames();
	}

	public List<TestProperty> getPropertyList()
	{
		return propertyHolder.getPropertyList();
	}

	public Map<String, TestProperty> getProperties()
	{
		return propertyHolder.getProperties();
	}

	public String getPropertyValue( String name )
	{
		return propertyHolder.getPropertyValue( name );
	}

	public void setPropertyValue( String name, String value )
	{
		propertyHolder.setPropertyValue( name, value );
	}

	public boolean hasProperty( String name )
	{
		return propertyHolder.hasProperty( name );
	}

	public void addTestPropertyListener( TestPropertyListener listener )
	{
		propertyHolder.addTestPropertyListener( listener );
	}

	public void removeTestPropertyListener( TestPropertyListener listener )
	{
		propertyHolder.removeTestPropertyListener( listener );
	}

	public ModelItem getModelItem()
	{
		return this;
	}

	public String getPropertiesLabel()
	{
		return "Test Suite Properties";
	}

	/* LIFECYCLE */

	@Override
	public void resetConfigOnMove( com.eviware.soapui.config.ModelItemConfig config )
	{
		super.resetConfigOnMove( config );
		TestSuiteConfig testSuiteConfig = getConfig();
		// After super binds the new config, the property holder and each test case are rebound to
		// the matching elements of it. Test case c gets config entry c, which depends on the list
		// order matching the config.
		propertyHolder.resetPropertiesConfig( testSuiteConfig.getProperties() );
		for( int c = 0; c < testCases.size(); c++ )
		{
			testCases.get( c ).resetConfigOnMove( testSuiteConfig.getTestCaseArray( c ) );
		}
	}

	@Override
	public void afterLoad()
	{
		// Passes afterLoad on to every test case, unfiltered.
		for( WsdlTestCase testCase : testCases )
		{
			testCase.afterLoad();
		}
	}

	@Override
	public void beforeSave()
	{
		for( WsdlTestCase testCase : testCases )
		{
			// Lets each test case write its state into the config before the project is saved.
			testCase.beforeSave();
		}
	}

	@Override
	public void release()
	{
		// Releases every test case and drops all listeners, but the test case list itself is kept.
		super.release();
		for( WsdlTestCase testCase : testCases )
		{
			testCase.release();
		}
		testSuiteListeners.clear();
		testSuiteRunListeners.clear();
	}

	/**
	 * Event name for setAddSystemHeaders.
	 */
	public static final String ADD_SYSTEM_HEADERS_PROPERTY = WsdlTestSuite.class.getName() + "@addSystemHeaders";

	/**
	 * Runs the suite; a debug run takes its test cases one after another, whatever the run type,
	 * so that only one of them stops in the debugger at a time.
	 */
	public WsdlTestSuiteRunner run( StringToObjectMap context, boolean async, boolean debug )
	{
		WsdlTestSuiteRunner runner = new WsdlTestSuiteRunner( this, context, debug );
		runner.start( async );
		return runner;
	}

	/**
	 * Whether a run of the suite puts the user and host name of this machine into its context
	 * (SystemUserName, SystemHostName), for requests that send them as headers.
	 */
	public boolean getAddSystemHeaders()
	{
		return getConfig().getAddSystemHeaders();
	}

	public void setAddSystemHeaders( boolean addSystemHeaders )
	{
		// The old value is read first so the event carries both values.
		boolean old = getAddSystemHeaders();
		getConfig().setAddSystemHeaders( addSystemHeaders );
		notifyPropertyChanged( ADD_SYSTEM_HEADERS_PROPERTY, old, addSystemHeaders );
	}

	/**
	 * Whether the suite has something the script debugger can step through: an enabled Groovy
	 * script step in an enabled test case.
	 */
	public boolean isDebugActionAvailable()
	{
		// Uses the filtered list, so a test case hidden by the tag filter doesn't count. The
		// search stops at the first enabled Groovy step in an enabled test case.
		for( WsdlTestCase testCase : getTestCaseList() )
		{
			if( testCase.isDisabled() )
			{
				continue;
			}
			for( WsdlGroovyScriptTestStep step : testCase.getTestStepsOfType( WsdlGroovyScriptTestStep.class ) )
			{
				if( !step.isDisabled() )
				{
					return true;
				}
			}
		}
		return false;
	}
}
