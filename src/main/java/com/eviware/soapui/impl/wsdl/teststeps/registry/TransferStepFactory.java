/*
 * Registers the Property Transfer step type. createNewTestStep sets the type constant, the name
 * and a newly made, empty PropertyTransfersStepConfig. buildTestStep turns any stored config of
 * this type into a PropertyTransfersTestStep.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.PropertyTransfersStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;

/**
 * Factory for Property Transfer test steps; a new one starts without transfers.
 */
public class TransferStepFactory extends WsdlTestStepFactory
{
	public static final String TRANSFER_TYPE = "transfer";

	public TransferStepFactory()
	{
		super( TRANSFER_TYPE, "Property Transfer", "Transfers property values between test steps",
				PropertyTransfersTestStep.ICON_NAME, 11 );
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		// The factory keeps no state of its own; forLoadTest goes straight to the step.
		return new PropertyTransfersTestStep( testCase, config, forLoadTest );
	}

	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name )
	{
		TestStepConfig config = TestStepConfig.Factory.newInstance();
		config.setType( TRANSFER_TYPE );
		config.setName( name );
		config.setConfig( PropertyTransfersStepConfig.Factory.newInstance() );
		return config;
	}

	public boolean canCreate()
	{
		return true;
	}
}
