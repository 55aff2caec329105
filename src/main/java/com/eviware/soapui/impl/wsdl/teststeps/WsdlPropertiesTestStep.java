/*
 * A test step that only holds named properties for other steps to read and write. Its
 * TestStepConfig element is turned into a PropertiesStepConfig on construction, and an
 * XmlBeansPropertiesTestPropertyHolder works on that config's properties element. All property
 * methods delegate to the holder. When the step's config is replaced after a move, the holder is
 * pointed at the new properties element so edits land in the current config. Running the step does
 * nothing but return an OK result.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.PropertiesStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.List;
import java.util.Map;

/**
 * A step that holds user-defined properties, saved in its PropertiesStepConfig, for other steps to
 * read and write. Running it only reports success.
 */
public class WsdlPropertiesTestStep extends WsdlTestStep implements MutableTestPropertyHolder
{
	public static final String ICON_NAME = "/properties_step.svg";

	private PropertiesStepConfig stepConfig;
	/**
	 * Final, so the holder is repointed in resetConfigOnMove rather than rebuilt, and listeners
	 * added through this step stay with the same holder object.
	 */
	private final XmlBeansPropertiesTestPropertyHolder propertyHolder;

	public WsdlPropertiesTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		super( testCase, config, true, forLoadTest );
		stepConfig = readStepConfig( config );
		propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, stepConfig.getProperties() );
	}

	private static PropertiesStepConfig readStepConfig( TestStepConfig config )
	{
		// Creates the config and properties elements when missing, so a newly added step starts
		// with an empty property list instead of null.
		if( config.getConfig() == null )
			config.addNewConfig();
		// changeType reinterprets the generic config element as a PropertiesStepConfig.
		PropertiesStepConfig stepConfig = ( PropertiesStepConfig )config.getConfig().changeType( PropertiesStepConfig.type );
		if( stepConfig.getProperties() == null )
			stepConfig.addNewProperties();
		return stepConfig;
	}

	@Override
	public void resetConfigOnMove( TestStepConfig config )
	{
		// Called first, so the step's own config is the moved element before its properties
		// element is read.
		super.resetConfigOnMove( config );
		stepConfig = readStepConfig( config );
		propertyHolder.resetPropertiesConfig( stepConfig.getProperties() );
	}

	public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext testRunContext )
	{
		// The result registers itself with the step in its constructor; no timer is started, so
		// its time taken stays 0.
		WsdlTestStepResult result = new WsdlTestStepResult( this );
		result.setStatus( TestStepResult.TestStepStatus.OK );
		return result;
	}

	@Override
	public PropertyExpansion[] getPropertyExpansions()
	{
		return propertyHolder.getPropertyExpansions();
	}

	public TestProperty addProperty( String name )
	{
		// This and the property methods below only delegate to the holder, which works on the
		// properties element of the step config.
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
