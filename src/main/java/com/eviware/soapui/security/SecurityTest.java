package com.eviware.soapui.security;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.config.TestStepSecurityTestConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.registry.AbstractSecurityScanFactory;
import com.eviware.soapui.security.scan.AbstractSecurityScan;
import com.eviware.soapui.security.support.SecurityTestRunListener;
import com.eviware.soapui.support.types.StringToObjectMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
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
	private final List<SecurityTestRunListener> runListeners = new CopyOnWriteArrayList<SecurityTestRunListener>();
	// The scans of each test step, by test step id, built from the testStepSecurityTest configs.
	private final Map<String, List<AbstractSecurityScan>> securityScans = new HashMap<String, List<AbstractSecurityScan>>();
	private long startTime;
	private long functionalTimeTaken;

	public SecurityTest( WsdlTestCase testCase, SecurityTestConfig config )
	{
		super( config, testCase, ICON_NAME );
		this.testCase = testCase;
		if( config.getTestCaseId() == null )
			config.setTestCaseId( testCase.getId() );
		if( !config.isSetProperties() )
			config.addNewProperties();
		propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, config.getProperties() );
		buildSecurityScans();
	}

	/**
	 * Builds the scans kept in the config. Scans of steps the test case no longer has, and scans of
	 * a type no factory builds, stay in the config but are left out.
	 */
	private void buildSecurityScans()
	{
		for( TestStepSecurityTestConfig stepConfig : getConfig().getTestStepSecurityTestList() )
		{
			TestStep testStep = testCase.findTestStepById( stepConfig.getTestStepId() );
			if( testStep == null )
			{
				log.warn( "Security test [" + getName() + "] has scans for a missing test step ["
						+ stepConfig.getTestStepId() + "]" );
				continue;
			}
			for( SecurityScanConfig scanConfig : stepConfig.getTestStepSecurityScanList() )
			{
				AbstractSecurityScan scan = buildSecurityScan( testStep, scanConfig );
				if( scan != null )
					getScansOfStep( testStep.getId() ).add( scan );
			}
		}
	}

	/**
	 * Builds a scan of the config's type with the scan factories on the class path (registered as
	 * services of AbstractSecurityScanFactory); null when none builds that type.
	 */
	protected AbstractSecurityScan buildSecurityScan( TestStep testStep, SecurityScanConfig scanConfig )
	{
		Iterator<AbstractSecurityScanFactory> factories = ServiceLoader.load( AbstractSecurityScanFactory.class ).iterator();
		while( true )
		{
			try
			{
				// A factory that fails to load is skipped; the loader goes on with the next one.
				if( !factories.hasNext() )
					break;
				AbstractSecurityScanFactory factory = factories.next();
				if( factory.getSecurityScanType().equals( scanConfig.getType() ) )
					return factory.buildSecurityScan( testStep, scanConfig, this );
			}
			catch( ServiceConfigurationError e )
			{
				log.error( "Failed to load a security scan factory", e );
			}
		}
		log.warn( "No security scan factory for type [" + scanConfig.getType() + "]" );
		return null;
	}

	private List<AbstractSecurityScan> getScansOfStep( String testStepId )
	{
		return securityScans.computeIfAbsent( testStepId, id -> new ArrayList<AbstractSecurityScan>() );
	}

	private TestStepSecurityTestConfig getOrCreateStepConfig( String testStepId )
	{
		for( TestStepSecurityTestConfig stepConfig : getConfig().getTestStepSecurityTestList() )
		{
			if( testStepId.equals( stepConfig.getTestStepId() ) )
				return stepConfig;
		}
		TestStepSecurityTestConfig stepConfig = getConfig().addNewTestStepSecurityTest();
		stepConfig.setTestStepId( testStepId );
		return stepConfig;
	}

	/**
	 * The scans run against the test step with the given id, in their order.
	 */
	public List<SecurityScan> getTestStepSecurityScans( String testStepId )
	{
		List<AbstractSecurityScan> scans = securityScans.get( testStepId );
		return scans == null ? new ArrayList<SecurityScan>() : new ArrayList<SecurityScan>( scans );
	}

	/**
	 * The scan of the given name run against the test step with the given id, or null.
	 */
	public AbstractSecurityScan getTestStepSecurityScanByName( String testStepId, String securityScanName )
	{
		List<AbstractSecurityScan> scans = securityScans.get( testStepId );
		if( scans != null )
		{
			for( AbstractSecurityScan scan : scans )
			{
				if( scan.getName().equals( securityScanName ) )
					return scan;
			}
		}
		return null;
	}

	/**
	 * Adds a copy of a scan (of this or another security test) to the scans of the test step. A
	 * scan of the same name there is replaced when overwrite is set; otherwise the copy gets a
	 * name of its own.
	 */
	public AbstractSecurityScan importSecurityScan( TestStep testStep, SecurityScan securityScan, boolean overwrite )
	{
		SecurityScanConfig scanConfig = ( SecurityScanConfig )( ( AbstractSecurityScan )securityScan ).getConfig().copy();
		TestStepSecurityTestConfig stepConfig = getOrCreateStepConfig( testStep.getId() );
		List<AbstractSecurityScan> scans = getScansOfStep( testStep.getId() );

		AbstractSecurityScan existing = getTestStepSecurityScanByName( testStep.getId(), scanConfig.getName() );
		if( existing != null && overwrite )
		{
			int index = scans.indexOf( existing );
			scans.remove( index );
			stepConfig.removeTestStepSecurityScan( index );
			existing.release();
		}
		else if( existing != null )
		{
			String name = scanConfig.getName();
			for( int i = 2; getTestStepSecurityScanByName( testStep.getId(), name ) != null; i++ )
				name = scanConfig.getName() + " " + i;
			scanConfig.setName( name );
		}

		SecurityScanConfig addedConfig = stepConfig.addNewTestStepSecurityScan();
		addedConfig.set( scanConfig );
		AbstractSecurityScan scan = buildSecurityScan( testStep, addedConfig );
		if( scan == null )
		{
			stepConfig.removeTestStepSecurityScan( stepConfig.sizeOfTestStepSecurityScanArray() - 1 );
			return null;
		}
		scans.add( scan );
		return scan;
	}

	/**
	 * When the last run started, in milliseconds since the epoch; 0 before the first run.
	 */
	public long getStartTime()
	{
		return startTime;
	}

	/**
	 * The time the test steps themselves took in the last run, without the time of the scans.
	 */
	public long getFunctionalTimeTaken()
	{
		return functionalTimeTaken;
	}

	void runStarted()
	{
		startTime = System.currentTimeMillis();
		functionalTimeTaken = 0;
	}

	void addFunctionalTimeTaken( long timeTaken )
	{
		functionalTimeTaken += timeTaken;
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
		SecurityTestRunnerImpl runner = new SecurityTestRunnerImpl( this, properties );
		runner.start( async );
		return runner;
	}

	/**
	 * Whether the step is left out of a run; disabled steps are.
	 */
	protected boolean skipTest( TestStep testStep )
	{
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
		runListeners.add( 0, listener );
	}

	public void removeSecurityTestRunListener( SecurityTestRunListener listener )
	{
		runListeners.remove( listener );
	}

	public SecurityTestRunListener[] getSecurityTestRunListeners()
	{
		return runListeners.toArray( new SecurityTestRunListener[0] );
	}

	@Override
	public void release()
	{
		runListeners.clear();
		for( List<AbstractSecurityScan> scans : securityScans.values() )
		{
			for( AbstractSecurityScan scan : scans )
				scan.release();
		}
		securityScans.clear();
		super.release();
	}

	public ModelItem getModelItem()
	{
		return this;
	}

	public String getPropertiesLabel()
	{
		return "Security Test Properties";
	}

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
