package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceLoopTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

/**
 * Factory for Data Source Loop test steps, which move a Data Source step to its next row and jump
 * back to a target step while rows remain. Loading a saved step builds it directly, while creating
 * a new one is gated by a license check.
 */
public class DataSourceLoopStepFactory extends LicenseDependentTestStepFactory {
    public static final String DATASOURCELOOP_TYPE = "datasourceloop";

    public DataSourceLoopStepFactory() {
        super(DATASOURCELOOP_TYPE, "Data Source Loop", "Loops back to a step for each row of a Data Source", WsdlDataSourceLoopTestStep.ICON_NAME, 17);
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new WsdlDataSourceLoopTestStep(testCase, config, forLoadTest);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase owner, String name) {
        // When the check fails after the message and prompt, no config is made.
        if (new LicenseAnnotationMethodInterceptor().canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                .setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true))) {
            TestStepConfig config = TestStepConfig.Factory.newInstance();

            config.setType(DATASOURCELOOP_TYPE);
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
