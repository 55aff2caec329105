/*
 * Registers the Data Sink test step type: configs become data sink steps, and new configs are
 * handed out only after a license check that may prompt the user.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class DataSinkStepFactory extends LicenseDependentTestStepFactory {
    public static final String DATASINK_TYPE = "datasink";

    public DataSinkStepFactory() {
        super(DATASINK_TYPE, "Data Sink", "Writes a number of properties to an external data source", "/datasink_step.svg", 18);
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new WsdlDataSinkTestStep(testCase, config, forLoadTest);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase owner, String name) {
        // A failed check, after any message or license prompt, yields null rather than a config,
        // so a new step config exists only once a license is accepted.
        if (new LicenseAnnotationMethodInterceptor().canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                .setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true))) {
            TestStepConfig config = TestStepConfig.Factory.newInstance();

            // The new config holds only the type and name; buildTestStep later wraps it in the
            // step.
            config.setType(DATASINK_TYPE);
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
