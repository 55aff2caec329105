/*
 * Registers the "delay" step type. Loading a saved step wraps its config in a WsdlDelayTestStep.
 * Creating a new step writes a config with the type, the name and the DELAY_PROPERTY value, so the
 * step starts with a delay set.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDelayTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;

/**
 * Factory for Delay test steps; a new one waits one second.
 */
public class DelayStepFactory extends WsdlTestStepFactory
{
	public static final String DELAY_TYPE = "delay";

	public DelayStepFactory()
	{
		super( DELAY_TYPE, "Delay", "Pauses the test case for a while", WsdlDelayTestStep.ICON_NAME, 15 );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		return new WsdlDelayTestStep( testCase, config, forLoadTest );
	}

	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		TestStepConfig config = TestStepConfig.Factory.newInstance();
		config.setType( DELAY_TYPE );
		config.setName( name );
		// The delay is stored as text, made from DEFAULT_DELAY with String.valueOf.
		config.setConfig( new XmlObjectConfigurationBuilder().add( WsdlDelayTestStep.DELAY_PROPERTY,
				String.valueOf( WsdlDelayTestStep.DEFAULT_DELAY ) ).finish() );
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
