package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.config.LoadTestConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.VirtRunnerTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.restmockresponse.RestMockResponseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseListener;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuiteListener;
import com.eviware.soapui.security.ProSecurityTest;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A test case: an ordered list of test steps, with properties, tags and security tests, backed
 * by its TestCaseConfig. Steps are built by the factory registered for their type.
 */
public class WsdlTestCase extends AbstractWsdlModelItem<TestCaseConfig> implements TestCase, MutableTestPropertyHolder
{
	public static final String FAIL_ON_ERROR_PROPERTY = WsdlTestCase.class.getName() + "@failOnError";
	public static final String FAIL_ON_ERRORS_PROPERTY = WsdlTestCase.class.getName() + "@failOnErrors";

	private static final String ICON_PATH = "/test_case.svg";

	private final WsdlTestSuite testSuite;
	private final boolean forLoadTest;
	private final List<WsdlTestStep> testSteps = new ArrayList<WsdlTestStep>();
	private final List<SecurityTest> securityTests = new ArrayList<SecurityTest>();
	private final List<WsdlLoadTest> loadTests = new ArrayList<WsdlLoadTest>();
	private final List<TestRunListener> testRunListeners = new ArrayList<TestRunListener>();
	private final List<TestCaseListener> testCaseListeners = new CopyOnWriteArrayList<TestCaseListener>();
	private XmlBeansPropertiesTestPropertyHolder propertyHolder;

	public WsdlTestCase( WsdlTestSuite testSuite, TestCaseConfig config, boolean forLoadTest )
	{
		super( config, testSuite, ICON_PATH );
		this.testSuite = testSuite;
		this.forLoadTest = forLoadTest;

		for( TestStepConfig testStepConfig : config.getTestStepList() )
		{
			WsdlTestStep testStep = createTestStep( testStepConfig );
			if( testStep != null )
			{
				testSteps.add( testStep );
			}
		}
		if( !config.isSetProperties() )
		{
			config.addNewProperties();
		}
		propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, config.getProperties() );
		for( LoadTestConfig loadTestConfig : config.getLoadTestList() )
			loadTests.add( new WsdlLoadTest( this, loadTestConfig ) );
		if( !forLoadTest )
		{
			securityTests.addAll( testSuite.getProject().loadSecurityTests( this ) );
		}
	}

	private WsdlTestStep createTestStep( TestStepConfig testStepConfig )
	{
		WsdlTestStepFactory factory = WsdlTestStepRegistry.getInstance().getFactory( testStepConfig.getType() );
		if( factory == null )
		{
			return null;
		}
		return factory.buildTestStep( this, testStepConfig, forLoadTest );
	}

	public WsdlTestSuite getTestSuite()
	{
		return testSuite;
	}

	@Override
	public WsdlProject getProject()
	{
		return testSuite.getProject();
	}

	@Override
	public WsdlTestSuite getParent()
	{
		return testSuite;
	}

	public boolean isDisabled()
	{
		return getConfig().getDisabled();
	}

	/**
	 * The name, marked when the test case is disabled.
	 */
	public String getLabel()
	{
		return isDisabled() ? getName() + " (disabled)" : getName();
	}

	public boolean isForLoadTest()
	{
		return forLoadTest;
	}

	/* TEST STEPS */

	public int getTestStepCount()
	{
		return testSteps.size();
	}

	public WsdlTestStep getTestStepAt( int index )
	{
		return testSteps.get( index );
	}

	public WsdlTestStep getTestStepByName( String name )
	{
		return ModelSupport.findModelItemByName( testSteps, name );
	}

	public List<TestStep> getTestStepList()
	{
		return new ArrayList<TestStep>( testSteps );
	}

	/**
	 * The test steps by name, in the order of the test case.
	 */
	public Map<String, TestStep> getTestSteps()
	{
		Map<String, TestStep> result = new LinkedHashMap<String, TestStep>();
		for( WsdlTestStep testStep : testSteps )
			result.put( testStep.getName(), testStep );
		return result;
	}

	public int getIndexOfTestStep( TestStep testStep )
	{
		return testSteps.indexOf( testStep );
	}

	public WsdlTestStep findTestStepById( String id )
	{
		for( WsdlTestStep testStep : testSteps )
		{
			if( testStep.getId().equals( id ) )
			{
				return testStep;
			}
		}
		return null;
	}

	public int getTestStepIndexByName( String name )
	{
		return testSteps.indexOf( getTestStepByName( name ) );
	}

	@SuppressWarnings( "unchecked" )
	public <T extends TestStep> List<T> getTestStepsOfType( Class<T> stepClass )
	{
		List<T> result = new ArrayList<T>();
		for( WsdlTestStep testStep : testSteps )
		{
			if( stepClass.isAssignableFrom( testStep.getClass() ) )
			{
				result.add( ( T )testStep );
			}
		}
		return result;
	}

	/**
	 * The steps that need the virtualization tool: virtual service runners and mock response
	 * steps.
	 */
	public List<TestStep> getServiceVDependentTestSteps()
	{
		List<TestStep> result = new ArrayList<TestStep>();
		for( WsdlTestStep testStep : testSteps )
		{
			if( VirtRunnerTestStepFactory.VIRTRUNNER_TESTSTEP_TYPE.equals( testStep.getConfig().getType() )
					|| testStep instanceof RestMockResponseTestStep )
			{
				result.add( testStep );
			}
		}
		return result;
	}

	public WsdlTestStep addTestStep( String type, String name )
	{
		return insertTestStep( type, name, -1 );
	}

	public WsdlTestStep addTestStep( TestStepConfig testStepConfig )
	{
		return insertTestStep( testStepConfig, -1 );
	}

	public WsdlTestStep addTestStepNoTracking( TestStepConfig testStepConfig )
	{
		return insertTestStep( testStepConfig, -1 );
	}

	/**
	 * Creates a new step of the given type; null when the type is unknown or its factory declines
	 * (for example, a licence check that fails).
	 */
	public WsdlTestStep insertTestStep( String type, String name, int index )
	{
		WsdlTestStepFactory factory = WsdlTestStepRegistry.getInstance().getFactory( type );
		if( factory == null )
		{
			return null;
		}
		TestStepConfig newStepConfig = factory.createNewTestStep( this, name );
		return newStepConfig == null ? null : insertTestStep( newStepConfig, index );
	}

	/**
	 * Inserts a copy of the given config at index, or appends it when index is out of range.
	 */
	public WsdlTestStep insertTestStep( TestStepConfig stepConfig, int index )
	{
		boolean append = index < 0 || index >= testSteps.size();
		TestStepConfig newConfig = append ? getConfig().addNewTestStep() : getConfig().insertNewTestStep( index );
		newConfig.set( stepConfig );
		WsdlTestStep testStep = createTestStep( newConfig );
		if( testStep == null )
		{
			getConfig().removeTestStep( append ? getConfig().sizeOfTestStepArray() - 1 : index );
			return null;
		}
		int position = append ? testSteps.size() : index;
		testSteps.add( position, testStep );
		testStep.afterLoad();
		for( TestSuiteListener listener : testSuiteListeners() )
		{
			listener.testStepAdded( testStep, position );
		}
		return testStep;
	}

	public void removeTestStep( WsdlTestStep testStep )
	{
		int index = testSteps.indexOf( testStep );
		if( index == -1 )
		{
			return;
		}
		testSteps.remove( index );
		try
		{
			for( TestSuiteListener listener : testSuiteListeners() )
			{
				listener.testStepRemoved( testStep, index );
			}
		}
		finally
		{
			testStep.release();
			getConfig().removeTestStep( index );
		}
	}

	public void moveTestStep( int index, int offset )
	{
		WsdlTestStep testStep = testSteps.get( index );
		TestStepConfig moved = ( TestStepConfig )testStep.getConfig().copy();
		getConfig().removeTestStep( index );
		TestStepConfig newConfig = getConfig().insertNewTestStep( index + offset );
		newConfig.set( moved );
		testSteps.remove( index );
		testSteps.add( index + offset, testStep );
		testStep.resetConfigOnMove( newConfig );
		for( TestSuiteListener listener : testSuiteListeners() )
		{
			listener.testStepMoved( testStep, index, offset );
		}
	}

	private List<TestSuiteListener> testSuiteListeners()
	{
		return testSuite.getTestSuiteListenerList();
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		return new ArrayList<WsdlTestStep>( testSteps );
	}

	/* SECURITY TESTS */

	public SecurityTest buildSecurityTest( SecurityTestConfig securityTestConfig )
	{
		return new ProSecurityTest( this, securityTestConfig );
	}

	/**
	 * Adds a security test named name to this test case; its config is kept with the test case.
	 */
	public SecurityTest addNewSecurityTest( String name )
	{
		SecurityTestConfig securityTestConfig = getProject().addNewSecurityTest( this );
		securityTestConfig.setName( name );
		SecurityTest securityTest = buildSecurityTest( securityTestConfig );
		securityTests.add( securityTest );
		for( TestSuiteListener listener : testSuiteListeners() )
		{
			listener.securityTestAdded( securityTest );
		}
		return securityTest;
	}

	public List<SecurityTest> getSecurityTestList()
	{
		return new ArrayList<SecurityTest>( securityTests );
	}

	public void removeAllSecurityTests()
	{
		for( SecurityTest securityTest : new ArrayList<SecurityTest>( securityTests ) )
		{
			securityTests.remove( securityTest );
			getProject().removeSecurityTest( securityTest.getConfig() );
			securityTest.release();
		}
	}

	/* LOAD TESTS */

	public List<LoadTest> getLoadTestList()
	{
		return new ArrayList<LoadTest>( loadTests );
	}

	public void removeLoadTest( WsdlLoadTest loadTest )
	{
		int index = loadTests.indexOf( loadTest );
		loadTests.remove( index );
		getConfig().removeLoadTest( index );
		loadTest.release();
	}

	/* SETTINGS */

	public boolean getFailOnError()
	{
		return !getConfig().isSetFailOnError() || getConfig().getFailOnError();
	}

	public void setFailOnError( boolean failOnError )
	{
		boolean old = getFailOnError();
		getConfig().setFailOnError( failOnError );
		notifyPropertyChanged( FAIL_ON_ERROR_PROPERTY, old, failOnError );
	}

	public boolean getFailTestCaseOnErrors()
	{
		return !getConfig().isSetFailTestCaseOnErrors() || getConfig().getFailTestCaseOnErrors();
	}

	public void setFailTestCaseOnErrors( boolean failTestCaseOnErrors )
	{
		boolean old = getFailTestCaseOnErrors();
		getConfig().setFailTestCaseOnErrors( failTestCaseOnErrors );
		notifyPropertyChanged( FAIL_ON_ERRORS_PROPERTY, old, failTestCaseOnErrors );
	}

	/**
	 * The id of the test case this one was cloned from, or null.
	 */
	public String getClonedFrom()
	{
		return getConfig().getClonedFrom();
	}

	public void setClonedFrom( String testCaseId )
	{
		getConfig().setClonedFrom( testCaseId );
	}

	public String getZephyrTestId()
	{
		return getConfig().getZephyrTestId();
	}

	public void setZephyrTestId( String zephyrTestId )
	{
		getConfig().setZephyrTestId( zephyrTestId );
	}

	public void setZephyrTestName( String name )
	{
		getConfig().setZephyrTestName( name );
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
		if( !isTagAssigned( tagId ) )
		{
			getConfig().addTagId( tagId );
			notifyPropertyChanged( "tags", null, tagId );
			for( TestCaseListener listener : testCaseListeners )
			{
				listener.tagAssigned( tagId );
			}
		}
	}

	public void removeTag( String tagId )
	{
		int index = getConfig().getTagIdList().indexOf( tagId );
		if( index != -1 )
		{
			getConfig().removeTagId( index );
			notifyPropertyChanged( "tags", tagId, null );
			for( TestCaseListener listener : testCaseListeners )
			{
				listener.tagRemoved( tagId );
			}
		}
	}

	/**
	 * Tells the listener when tags are put on or taken off this test case.
	 */
	public void addTestCaseListener( TestCaseListener listener )
	{
		testCaseListeners.add( listener );
	}

	public void removeTestCaseListener( TestCaseListener listener )
	{
		testCaseListeners.remove( listener );
	}

	/* RUNNING */

	public WsdlTestCaseRunner run( StringToObjectMap context, boolean async )
	{
		WsdlTestCaseRunner runner = new WsdlTestCaseRunner( this, context );
		runner.start( async );
		return runner;
	}

	/* LISTENERS */

	public void addTestRunListener( TestRunListener listener )
	{
		testRunListeners.add( listener );
	}

	public void removeTestRunListener( TestRunListener listener )
	{
		testRunListeners.remove( listener );
	}

	public TestRunListener[] getTestRunListeners()
	{
		return testRunListeners.toArray( new TestRunListener[testRunListeners.size()] );
	}

	/* PROPERTIES */

	public TestProperty addProperty( String name )
	{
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
		return "Test Case Properties";
	}

	/* LIFECYCLE */

	@Override
	public void resetConfigOnMove( ModelItemConfig config )
	{
		super.resetConfigOnMove( config );
		propertyHolder.resetPropertiesConfig( getConfig().getProperties() );
		for( int c = 0; c < testSteps.size(); c++ )
		{
			testSteps.get( c ).resetConfigOnMove( getConfig().getTestStepArray( c ) );
		}
	}

	@Override
	public void afterLoad()
	{
		for( WsdlTestStep testStep : testSteps )
		{
			testStep.afterLoad();
		}
	}

	@Override
	public void beforeSave()
	{
		for( WsdlTestStep testStep : testSteps )
		{
			testStep.beforeSave();
		}
	}

	@Override
	public void release()
	{
		super.release();
		for( WsdlTestStep testStep : testSteps )
		{
			testStep.release();
		}
		for( SecurityTest securityTest : securityTests )
		{
			securityTest.release();
		}
		testRunListeners.clear();
	}

	/**
	 * The nearest step before the given one that is of the type, or null when there is none.
	 */
	public <T> T findPreviousStepOfType( TestStep startStep, Class<T> stepClass )
	{
		int index = testSteps.indexOf( startStep );
		for( int i = index - 1; i >= 0; i-- )
		{
			WsdlTestStep testStep = testSteps.get( i );
			if( stepClass.isInstance( testStep ) )
			{
				return stepClass.cast( testStep );
			}
		}
		return null;
	}

	/**
	 * Removes the security test from this test case and its config from the project, tells the
	 * test suite listeners and releases the test.
	 */
	public void removeSecurityTest( SecurityTest securityTest )
	{
		if( !securityTests.remove( securityTest ) )
			return;
		for( TestSuiteListener listener : testSuiteListeners() )
		{
			listener.securityTestRemoved( securityTest );
		}
		getProject().removeSecurityTest( securityTest.getConfig() );
		securityTest.release();
	}
}
