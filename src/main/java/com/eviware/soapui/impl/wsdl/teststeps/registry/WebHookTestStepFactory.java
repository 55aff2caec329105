/*
 * Registers the webhook test step type: it builds WebhookTestStep instances from stored
 * configuration, and it creates a new configuration only after a license check passes. The type
 * string written into new configurations is the same constant passed to the superclass, which ties
 * created configurations to this factory.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WebhookTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class WebHookTestStepFactory extends LicenseDependentTestStepFactory {

    public static final String WEBHOOK_TEST_STEP_TYPE = "WebHookTestStep";

    public WebHookTestStepFactory() {
        super(
                WEBHOOK_TEST_STEP_TYPE,
                "Webhook",
                "Add Webhooks",
                "/webhook_regular.svg",
                28
        );
    }

    @Override
    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoad) {
        return new WebhookTestStep(testCase, config, forLoad);
    }

    @SuppressWarnings(value = "rawtypes")
    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase testCases, String name) {
        LicenseAnnotationMethodInterceptor interceptor = new LicenseAnnotationMethodInterceptor();
        // The check is asked to show a message and to prompt for a license when none is valid, so
        // the user has already been told when the check refuses.
        if (interceptor.canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                .setShowMessageIfValidLicenseMissing(true)
                .setPromptForValidLicense(true))) {
            TestStepConfig testStepConfig = TestStepConfig.Factory.newInstance();
            testStepConfig.setType(WEBHOOK_TEST_STEP_TYPE);
            testStepConfig.setName(name);
            return testStepConfig;
        }

        // Returns null instead of a configuration when the license check refuses.
        return null;
    }

    @Override
    public boolean canCreate() {
        return true;
    }
}
