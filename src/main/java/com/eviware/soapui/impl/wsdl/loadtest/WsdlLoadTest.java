/*
 * The load test's state lives in its LoadTestConfig: the thread count is read from and written to
 * the config, and every property method delegates to an XmlBeansPropertiesTestPropertyHolder built
 * over the config's properties element. The constructor makes sure that element exists before the
 * holder is created. Whether a run is going is not kept here; it is asked of the application's
 * test monitor by this item's id.
 */
package com.eviware.soapui.impl.wsdl.loadtest;

import com.eviware.soapui.config.LoadTestConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.util.List;
import java.util.Map;

/**
 * A classic load test of a WsdlTestCase, kept in a LoadTestConfig of the test case: its thread
 * count and its properties.
 */
public class WsdlLoadTest extends AbstractWsdlModelItem<LoadTestConfig> implements LoadTest
{
	private static final String ICON_PATH = "/load_test.svg";

	private final WsdlTestCase testCase;
	private final XmlBeansPropertiesTestPropertyHolder propertyHolder;

	public WsdlLoadTest( WsdlTestCase testCase, LoadTestConfig config )
	{
		// The test case is passed to the base class as the parent model item, together with the
		// icon path.
		super( config, testCase, ICON_PATH );
		this.testCase = testCase;
		// The properties element has to exist before the holder is built, because the holder is
		// handed config.getProperties() and should always wrap a real element.
		if( !config.isSetProperties() )
			config.addNewProperties();
		propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, config.getProperties() );
	}

	public WsdlTestCase getTestCase()
	{
		return testCase;
	}

	/**
	 * Whether the test monitor has a run of this load test going.
	 */
	public boolean isRunning()
	{
		return ApplicationEnvironment.getTestMonitor().hasRunningTestModelItem( getId() );
	}

	/**
	 * The number of threads a run starts with; 5 when none is set.
	 */
	public long getThreadCount()
	{
		// For example, a fresh config gives 5; after setThreadCount(10) it gives 10.
		return getConfig().isSetThreadCount() ? getConfig().getThreadCount() : 5;
	}

	public void setThreadCount( long threadCount )
	{
		// The old value is read through getThreadCount, so when no count was set yet, the change
		// event reports 5 as the previous value rather than an unset one.
		long old = getThreadCount();
		getConfig().setThreadCount( threadCount );
		notifyPropertyChanged( "threadCount", old, threadCount );
	}

	/* PROPERTIES */

	public String[] getPropertyNames()
	{
		// All property access below goes through propertyHolder, so property values are read from
		// and stored in the config's properties element.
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

	public ModelItem getModelItem()
	{
		// The load test itself is the model item its properties belong to.
		return this;
	}

	public String getPropertiesLabel()
	{
		return "Load Test Properties";
	}
}
