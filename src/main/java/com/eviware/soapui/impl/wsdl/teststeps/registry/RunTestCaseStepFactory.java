/*
 * Registers the Run TestCase step type. buildTestStep wraps a stored config in a
 * WsdlRunTestCaseTestStep. createNewTestStep writes a config with the type constant, the name and
 * a single RunMode value, and names no target test case.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlRunTestCaseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;

/**
 * Factory for Run TestCase steps; a new one has no target and runs in parallel mode.
 */
public class RunTestCaseStepFactory extends WsdlTestStepFactory
{
	public static final String RUN_TESTCASE_TYPE = "calltestcase";

	public RunTestCaseStepFactory()
	{
		super( RUN_TESTCASE_TYPE, "Run TestCase", "Runs another TestCase", WsdlRunTestCaseTestStep.ICON_NAME, 16 );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		return new WsdlRunTestCaseTestStep( testCase, config, forLoadTest );
	}

	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		TestStepConfig config = TestStepConfig.Factory.newInstance();
		config.setType( RUN_TESTCASE_TYPE );
		config.setName( name );
		// RunMode is stored as the enum constant's name() text, so renaming that constant changes
		// what new configs contain.
		config.setConfig( new XmlObjectConfigurationBuilder().add( "RunMode",
				WsdlRunTestCaseTestStep.RunMode.PARALLELL.name() ).finish() );
		return config;
	}

	public boolean canCreate()
	{
		return true;
	}
}
