/*
 * Registers the Create File test step type. buildTestStep turns a config into the step, and
 * createNewTestStep makes a config tagged with the type id only when a license check allows it.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.CreateAndWaitForRemoveFileTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class CreateAndWaitForRemoveFileTestStepFactory extends LicenseDependentTestStepFactory {
    public static final String CREATE_FILE_AND_WAIT_FOR_REMOVAL_TEST_STEP_TYPE = "CreateAndWaitForRemoveFile";

    public CreateAndWaitForRemoveFileTestStepFactory() {
        super(CREATE_FILE_AND_WAIT_FOR_REMOVAL_TEST_STEP_TYPE, "Create File", "Create file and wait for removal", "/create_remove_step.svg", 30);
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new CreateAndWaitForRemoveFileTestStep(testCase, config, forLoadTest);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase owner, String name) {
        // If the check fails even after showing a message and prompting for a license, null is
        // returned instead of a config.
        if (new LicenseAnnotationMethodInterceptor().canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                .setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true))) {
            TestStepConfig config = TestStepConfig.Factory.newInstance();

            // Registration and every new config use this same constant, so changing it changes the
            // type recorded in new configs as well.
            config.setType(CREATE_FILE_AND_WAIT_FOR_REMOVAL_TEST_STEP_TYPE);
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
