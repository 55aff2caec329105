/*
 * Provides the send-mail test step. buildTestStep wraps a saved config in a SendMailTestStep.
 * createNewTestStep first asks the license interceptor, which may show a message and prompt for a
 * license. It returns a config holding only type and name when allowed, or null otherwise.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.SendMailTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

public class SendMailTestStepFactory extends LicenseDependentTestStepFactory
{
    /**
     * The same type string goes to the base factory and into each new config.
     */
    private static final String stepType = "sendmailteststep";

    public SendMailTestStepFactory()
    {
        super(stepType, "Send Mail", "Sends an email", "/send_mail_step.svg", 29);
    }

    @Override
    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest)
    {
          return new SendMailTestStep(testCase, config, forLoadTest);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase testCase, String name)
    {
        // The interceptor is built fresh for each call and asked to show a message and prompt for
        // a license when none is valid.
        if (new LicenseAnnotationMethodInterceptor().canProceed(new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl().setShowMessageIfValidLicenseMissing(true).setPromptForValidLicense(true)))
        {
            TestStepConfig testStepConfig = TestStepConfig.Factory.newInstance();
            testStepConfig.setType(stepType);
            testStepConfig.setName(name);
            return testStepConfig;
        }
        // Null signals to the caller that no step was created.
        return null;
    }

    @Override
    public boolean canCreate()
    {
        return true;
    }
}
