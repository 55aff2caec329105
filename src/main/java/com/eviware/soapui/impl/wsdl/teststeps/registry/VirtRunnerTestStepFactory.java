/*
 * Provides the step that starts and stops virtual services. buildTestStep wraps any saved config
 * in a VirtRunnerTestStep. createNewTestStep asks the license interceptor first, which may show a
 * message and prompt for a license. It returns a config with only type and name when allowed, or
 * null otherwise.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.VirtRunnerTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class VirtRunnerTestStepFactory extends LicenseDependentTestStepFactory {

	/**
	 * Written as the type of every new config and passed to the base factory.
	 */
	public final static String VIRTRUNNER_TESTSTEP_TYPE = "VirtRunnerTestStep";

	public VirtRunnerTestStepFactory(){
		super(VIRTRUNNER_TESTSTEP_TYPE, "Virtual Service Runner", "Start/Stop virtual services", "/virtrunner_teststep.svg", 27);
	}

	public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
	{
		return new VirtRunnerTestStep( testCase, config, forLoadTest );
	}

	public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name)
	{
		// A fresh interceptor decides on each call whether creation may continue, prompting for a
		// license if needed.
		if (new LicenseAnnotationMethodInterceptor().canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl().setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true)))
		{
			TestStepConfig testStepConfig = TestStepConfig.Factory.newInstance();
			testStepConfig.setType(VIRTRUNNER_TESTSTEP_TYPE);
			testStepConfig.setName(name);
			return testStepConfig;	
		}
		else
		{
			// Null tells the caller that creation was refused.
			return null;
		}
	}
	
	@Override
	public boolean canCreate()
	{
		return true;
	}

}
