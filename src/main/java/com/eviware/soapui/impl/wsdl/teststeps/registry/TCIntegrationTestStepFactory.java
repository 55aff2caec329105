/*
 * Provides this integration test step. buildTestStep wraps any saved config in a
 * TCIntegrationTestStep. createNewTestStep asks the license interceptor first, which may show a
 * message and prompt for a license. It returns a config with only type and name when allowed, or
 * null otherwise.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.TCIntegrationTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class TCIntegrationTestStepFactory extends LicenseDependentTestStepFactory
{
    /**
     * Public so other code can compare against the type written into new configs.
     */
    public final static String TC_INTEGRATION_TEST_STEP_TYPE = "tcintegrationteststep";

    public TCIntegrationTestStepFactory()
    {
        super( TC_INTEGRATION_TEST_STEP_TYPE, "TestComplete", "TestComplete test step", "/tc_i_step.svg", 33);
    }

    public WsdlTestStep buildTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        return new TCIntegrationTestStep( testCase, config, forLoadTest );
    }

    public TestStepConfig createNewTestStep( WsdlTestCase testCase, String name)
    {
        // The license check runs on every creation request; the interceptor and its requirement
        // are built anew each time.
        if (new LicenseAnnotationMethodInterceptor().canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl().setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true)))
        {
            TestStepConfig testStepConfig = TestStepConfig.Factory.newInstance();
            testStepConfig.setType( TC_INTEGRATION_TEST_STEP_TYPE );
            testStepConfig.setName(name);
            return testStepConfig;
        }
        // When the license check fails, no config is returned.
        return null;
    }

    @Override
    public boolean canCreate()
    {
        return true;
    }
}
