/*
 * Registers the Groovy Script step type: buildTestStep turns a stored config into a step, and
 * createNewTestStep writes the config of a new step with an empty script property. The type
 * written into each new config is the same constant given to the base constructor, so a saved step
 * of this kind is built by this factory again.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.DebuggableWsdlGroovyScriptTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGroovyScriptTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;

/**
 * Factory for Groovy Script test steps; a new one starts with an empty script. The steps can be
 * run under the script debugger.
 */
public class GroovyScriptStepFactory extends WsdlTestStepFactory
{
	public static final String GROOVY_TYPE = "groovy";

	public GroovyScriptStepFactory()
	{
		super( GROOVY_TYPE, "Groovy Script", "Runs a Groovy script", WsdlGroovyScriptTestStep.ICON_NAME, 13 );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		// Steps are always built as the debuggable kind, load-test steps too; forLoadTest is only
		// passed on.
		return new DebuggableWsdlGroovyScriptTestStep( testCase, config, forLoadTest );
	}

	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		TestStepConfig config = TestStepConfig.Factory.newInstance();
		config.setType( GROOVY_TYPE );
		config.setName( name );
		config.setConfig( new XmlObjectConfigurationBuilder().add( WsdlGroovyScriptTestStep.SCRIPT_PROPERTY, "" ).finish() );
		return config;
	}

	public boolean canCreate()
	{
		return true;
	}
}
