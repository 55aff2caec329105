/*
 * Registers the "goto" step type. Loading a saved step wraps its config in a WsdlGotoTestStep. A
 * new step gets a config holding an empty GotoStepConfig, so the step's own config element exists
 * from the start.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.GotoStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGotoTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

/**
 * Factory for Conditional Goto test steps; a new one has no conditions.
 */
public class GotoStepFactory extends WsdlTestStepFactory
{
	public static final String GOTO_TYPE = "goto";

	public GotoStepFactory()
	{
		super( GOTO_TYPE, "Conditional Goto", "Transfers the run to another step by XPath conditions on the previous response",
				WsdlGotoTestStep.ICON_NAME, 14 );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		return new WsdlGotoTestStep( testCase, config, forLoadTest );
	}

	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		TestStepConfig config = TestStepConfig.Factory.newInstance();
		config.setType( GOTO_TYPE );
		config.setName( name );
		// The inner config is a new, empty GotoStepConfig instead of none at all.
		config.setConfig( GotoStepConfig.Factory.newInstance() );
		return config;
	}

	/**
	 * Returning true lets this step type be listed where new steps are added.
	 */
	public boolean canCreate()
	{
		return true;
	}
}
