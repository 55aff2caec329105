/*
 * Registers the Assertion test step type: it builds the step from a config and creates a new
 * config only after a license check passes.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class AssertionTestStepFactory extends LicenseDependentTestStepFactory {
    public static final String ASSERTION_TESTSTEP_TYPE = "assertionteststep";

    public AssertionTestStepFactory() {
        super(ASSERTION_TESTSTEP_TYPE, "Assertion", "Asserts Properties in other Test Steps", "/unknown_assertions_step.svg", 24);
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        // Wraps the given config in the step object, passing forLoadTest through unchanged.
        return new AssertionTestStep(testCase, config, forLoadTest);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase owner, String name) {
        // The check may show a message and prompt for a license; if it still fails, null is
        // returned and no step config is made, so callers must handle null.
        if (new LicenseAnnotationMethodInterceptor().canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                .setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true))) {
            TestStepConfig config = TestStepConfig.Factory.newInstance();

            config.setType(ASSERTION_TESTSTEP_TYPE);
            config.setName(name);

            return config;
        }
        return null;
    }

    @Override
    public boolean canCreate() {
        return true;
    }
}
