/*
 * Registers the "properties" step type: createNewTestStep builds a config tagged with that type,
 * and buildTestStep later turns such a config into a WsdlPropertiesTestStep.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.PropertiesStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

/**
 * Factory for Properties test steps; a new one starts with an empty property list.
 */
public class PropertiesStepFactory extends WsdlTestStepFactory
{
	/**
	 * Written into each new config's type and returned by getType, so the registry's lookup by a
	 * config's type finds this factory again.
	 */
	public static final String PROPERTIES_TYPE = "properties";

	public PropertiesStepFactory()
	{
		// No namedByFactory flag is passed, so the user is asked for a name; order 12 sets its
		// place when getFactories sorts the types.
		super( PROPERTIES_TYPE, "Properties", "Defines custom properties", WsdlPropertiesTestStep.ICON_NAME, 12 );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		return new WsdlPropertiesTestStep( testCase, config, forLoadTest );
	}

	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		TestStepConfig config = TestStepConfig.Factory.newInstance();
		config.setType( PROPERTIES_TYPE );
		config.setName( name );
		PropertiesStepConfig stepConfig = PropertiesStepConfig.Factory.newInstance();
		// The properties element is added even though empty, so the new config already holds the
		// list later properties go into.
		stepConfig.addNewProperties();
		config.setConfig( stepConfig );
		return config;
	}

	public boolean canCreate()
	{
		return true;
	}
}
