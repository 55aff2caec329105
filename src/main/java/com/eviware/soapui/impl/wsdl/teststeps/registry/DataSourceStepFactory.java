package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

/**
 * Factory for Data Source test steps, which read rows of property values from an external source.
 * Loading a saved step builds it directly, while creating a new one is gated by a license check.
 */
public class DataSourceStepFactory extends LicenseDependentTestStepFactory {
    public static final String DATASOURCE_TYPE = "datasource";

    public DataSourceStepFactory() {
        super(DATASOURCE_TYPE, "Data Source", "Reads property values from an external data source", WsdlDataSourceTestStep.ICON_NAME, 17);
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new WsdlDataSourceTestStep(testCase, config, forLoadTest);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase owner, String name) {
        // When the check fails after the message and prompt, no config is made.
        if (new LicenseAnnotationMethodInterceptor().canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                .setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true))) {
            TestStepConfig config = TestStepConfig.Factory.newInstance();

            config.setType(DATASOURCE_TYPE);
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
