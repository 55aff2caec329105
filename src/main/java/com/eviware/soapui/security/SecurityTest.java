/*
 * Models one security test bound to a WsdlTestCase and backed by a SecurityTestConfig. The option
 * getters and setters read and write the config directly, and each setter reports its change
 * through notifyPropertyChanged. Every property operation delegates to an
 * XmlBeansPropertiesTestPropertyHolder built over the config's properties element. run hands the
 * test to a new SecurityTestRunnerImpl, and run listeners are kept in a copy-on-write list.
 */
package com.eviware.soapui.security;

import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.support.SecurityTestRunListener;
import com.eviware.soapui.support.types.StringToObjectMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A security test of a WsdlTestCase, kept in a SecurityTestConfig of the project: its options,
 * its properties and the listeners told of its runs.
 */
public class SecurityTest extends AbstractWsdlModelItem<SecurityTestConfig> implements TestModelItem,
		MutableTestPropertyHolder
{
	protected static final Logger log = LogManager.getLogger( SecurityTest.class );

	public static final String ICON_NAME = "/security_test.svg";

	private final WsdlTestCase testCase;
	private final XmlBeansPropertiesTestPropertyHolder propertyHolder;
	/**
	 * CopyOnWriteArrayList copies its array on each change and iterates over a snapshot, so
	 * listeners can be added or removed while events are being sent without a
	 * ConcurrentModificationException.
	 */
	private final List<SecurityTestRunListener> runListeners = new CopyOnWriteArrayList<SecurityTestRunListener>();

	public SecurityTest( WsdlTestCase testCase, SecurityTestConfig config )
	{
		super( config, testCase, ICON_NAME );
		this.testCase = testCase;
		// The owning test case's id is filled in only when the config has none, so an id already
		// stored in a loaded config is kept.
		if( config.getTestCaseId() == null )
			config.setTestCaseId( testCase.getId() );
		// The properties element must exist before the holder is built over it; creating it here
		// gives a config without properties an empty set.
		if( !config.isSetProperties() )
			config.addNewProperties();
		propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, config.getProperties() );
	}

	public WsdlTestCase getTestCase()
	{
		return testCase;
	}

	public boolean getAbortOnError()
	{
		return getConfig().getAbortOnError();
	}

	public void setAbortOnError( boolean abortOnError )
	{
		// The old value has to be read before the config is written, or the change event would
		// carry the new value twice.
		boolean old = getAbortOnError();
		getConfig().setAbortOnError( abortOnError );
		notifyPropertyChanged( "abortOnError", old, abortOnError );
	}

	public boolean getFailSecurityTestOnScanErrors()
	{
		return getConfig().getFailSecurityTestOnScanErrors();
	}

	public void setFailSecurityTestOnScanErrors( boolean failOnScanErrors )
	{
		boolean old = getFailSecurityTestOnScanErrors();
		getConfig().setFailSecurityTestOnScanErrors( failOnScanErrors );
		notifyPropertyChanged( "failSecurityTestOnScanErrors", old, failOnScanErrors );
	}

	public boolean getSkipDataSourceLoops()
	{
		return getConfig().getSkipDataSourceLoops();
	}

	public void setSkipDataSourceLoops( boolean skipDataSourceLoops )
	{
		boolean old = getSkipDataSourceLoops();
		getConfig().setSkipDataSourceLoops( skipDataSourceLoops );
		notifyPropertyChanged( "skipDataSourceLoops", old, skipDataSourceLoops );
	}

	/**
	 * Starts a run of this security test with the given run properties.
	 */
	public SecurityTestRunner run( StringToObjectMap properties, boolean async )
	{
		// Each call creates a separate runner over this test and the given properties, starts it
		// with the async flag and returns it.
		SecurityTestRunnerImpl runner = new SecurityTestRunnerImpl( this, properties );
		runner.start( async );
		return runner;
	}

	/**
	 * Whether the step is left out of a run; disabled steps are.
	 */
	protected boolean skipTest( TestStep testStep )
	{
		// Subclasses may override this to leave out more steps; here the step's disabled flag
		// alone decides.
		return testStep.isDisabled();
	}

	public void addSecurityTestRunListener( SecurityTestRunListener listener )
	{
		runListeners.add( listener );
	}

	/**
	 * Adds a listener that is told of each event before the listeners added so far.
	 */
	public void addAsFirstSecurityTestRunListener( SecurityTestRunListener listener )
	{
		// Inserting at index 0 shifts the others back, so when this is called twice the later
		// listener ends up first.
		runListeners.add( 0, listener );
	}

	public void removeSecurityTestRunListener( SecurityTestRunListener listener )
	{
		runListeners.remove( listener );
	}

	public SecurityTestRunListener[] getSecurityTestRunListeners()
	{
		// A snapshot array: later changes to the list do not show in it, and changes to the array
		// do not affect the list.
		return runListeners.toArray( new SecurityTestRunListener[0] );
	}

	@Override
	public void release()
	{
		// Listeners are dropped before the superclass release runs, so none stays attached to a
		// released test.
		runListeners.clear();
		super.release();
	}

	public ModelItem getModelItem()
	{
		// The test serves as its own model item for the TestModelItem contract.
		return this;
	}

	public String getPropertiesLabel()
	{
		return "Security Test Properties";
	}

	public TestProperty addProperty( String name )
	{
		// This and every following property method forwards to the holder created over
		// config.getProperties() in the constructor.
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

	public String[] getPropertyNames()
	{
		return propertyHolder.getPropertyNames();
	}

	public TestProperty getProperty( String name )
	{
		return propertyHolder.getProperty( name );
	}

	public Map<String, TestProperty> getProperties()
	{
		return propertyHolder.getProperties();
	}

	public List<TestProperty> getPropertyList()
	{
		return propertyHolder.getPropertyList();
	}

	public TestProperty getPropertyAt( int index )
	{
		return propertyHolder.getPropertyAt( index );
	}

	public int getPropertyCount()
	{
		return propertyHolder.getPropertyCount();
	}

	public boolean hasProperty( String name )
	{
		return propertyHolder.hasProperty( name );
	}

	public String getPropertyValue( String name )
	{
		return propertyHolder.getPropertyValue( name );
	}

	public void setPropertyValue( String name, String value )
	{
		propertyHolder.setPropertyValue( name, value );
	}

	public void addTestPropertyListener( TestPropertyListener listener )
	{
		propertyHolder.addTestPropertyListener( listener );
	}

	public void removeTestPropertyListener( TestPropertyListener listener )
	{
		propertyHolder.removeTestPropertyListener( listener );
	}
}
