/*
 * Registers the file-wait step type under the id fileWaitTestStep and builds FileWaitTestStep
 * instances from configs. createNewTestStep first asks the license interceptor, which may show a
 * message and prompt for a license; if it refuses, null is returned. Otherwise the new config
 * carries only the type and the name.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.LicenseDependentTestStepFactory;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class FileWaitTestStepFactory extends LicenseDependentTestStepFactory {
    public static final String FILE_WAIT_TEST_STEP = "fileWaitTestStep";

    public FileWaitTestStepFactory() {
        super(FILE_WAIT_TEST_STEP, "File Wait", "Waits for a file", FileWaitTestStep.ICON_NAME, 22);
    }

    @Override
    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new FileWaitTestStep(testCase, config, forLoadTest);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase testCase, String name) {
        LicenseAnnotationMethodInterceptor interceptor = new LicenseAnnotationMethodInterceptor();
        boolean canProceed = interceptor.canProceed(
            new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                .setShowMessageIfValidLicenseMissing(true)
                .setPromptForValidLicense(true));

        if (!canProceed) {
            return null;
        }

        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(FILE_WAIT_TEST_STEP);
        config.setName(name);

        return config;
    }

    @Override
    public boolean canCreate() {
        return true;
    }
}
