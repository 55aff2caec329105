/*
 * Registers the DataGen test step type, which builds data generator steps from configs and hands
 * out new configs only when a license check succeeds.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datagen.WsdlDataGeneratorTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class DataGeneratorStepFactory extends LicenseDependentTestStepFactory {
    public static final String DATAGENERATOR_TYPE = "datagen";

    public DataGeneratorStepFactory() {
        super(DATAGENERATOR_TYPE, "DataGen", "Generates Property Values", "/datagen_step.svg", 19);
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        // Wraps the config in a data generator step, passing forLoadTest through.
        return new WsdlDataGeneratorTestStep(testCase, config, forLoadTest);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase owner, String name) {
        // Showing a message and prompting for a license can still end in refusal; then null is
        // returned and there is no config for the caller to add.
        if (new LicenseAnnotationMethodInterceptor().canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                .setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true))) {
            TestStepConfig config = TestStepConfig.Factory.newInstance();

            config.setType(DATAGENERATOR_TYPE);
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
