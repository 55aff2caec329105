/*
 * Registers the property-wait step type with its display name, description and icon, and builds
 * steps of that type. buildTestStep wraps a stored config in a PropertyWaitTestStep.
 * createNewTestStep first runs a licence check and only then returns a bare config that carries
 * just the type and the name.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.LicenseDependentTestStepFactory;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;

/**
 * Builds the property-wait steps (type "propertyWaitTestStep"); new ones need a licence.
 */
public class PropertyWaitTestStepFactory extends LicenseDependentTestStepFactory {
    /**
     * The type id written into each new config and handed to the base factory; configs of this
     * type are the ones buildTestStep receives.
     */
    public static final String PROPERTY_WAIT_TEST_STEP = "propertyWaitTestStep";

    public PropertyWaitTestStepFactory() {
        super(PROPERTY_WAIT_TEST_STEP, "Property Wait", "Waits until a property meets a condition",
                PropertyWaitTestStep.ICON_NAME, 23);
    }

    @Override
    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new PropertyWaitTestStep(testCase, config, forLoadTest);
    }

    @Override
    public TestStepConfig createNewTestStep(WsdlTestCase testCase, String name) {
        // Shows a message and prompts for a licence when none is valid; no step is made then.
        LicenseAnnotationMethodInterceptor interceptor = new LicenseAnnotationMethodInterceptor();
        boolean canProceed = interceptor.canProceed(
                new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
                        .setShowMessageIfValidLicenseMissing(true)
                        .setPromptForValidLicense(true));
        // A null config tells the caller that no step is to be added.
        if (!canProceed) {
            return null;
        }

        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(PROPERTY_WAIT_TEST_STEP);
        config.setName(name);
        return config;
    }

    @Override
    public boolean canCreate() {
        // This factory never refuses here; the licence check happens only in createNewTestStep,
        // when a new step is made.
        return true;
    }
}
