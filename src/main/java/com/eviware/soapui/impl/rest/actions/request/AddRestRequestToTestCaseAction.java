package com.eviware.soapui.impl.rest.actions.request;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.actions.support.AbstractAddToTestCaseAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.support.UISupport;

/**
 * Adds a copy of a REST request (content, parameters and settings) as a REST request test step
 * of a test case the user picks.
 */
public class AddRestRequestToTestCaseAction extends AbstractAddToTestCaseAction<RestRequest> {

    public AddRestRequestToTestCaseAction() {
        super("Add to Test Case", "Adds this REST request to a test case");
    }

    @Override
    public void perform(RestRequest request, Object param) {
        WsdlTestCase testCase = getTargetTestCase(request.getProject());
        if (testCase == null) {
            return;
        }
        WsdlTestStep testStep = addRequest(testCase, request, -1);
        if (testStep != null) {
            UISupport.select(testStep);
        }
    }

    /**
     * Inserts a step sending a copy of the request at position (appended when position is -1 or
     * out of range); the step is named after the request, made unique within the test case.
     * Returns the new step, or null when the test case refuses it.
     */
    public WsdlTestStep addRequest(WsdlTestCase testCase, RestRequest request, int position) {
        String stepName = uniqueStepName(testCase, request.getName());
        return testCase.insertTestStep(RestRequestStepFactory.createConfig(request, stepName), position);
    }

    static String uniqueStepName(WsdlTestCase testCase, String name) {
        String stepName = name;
        for (int i = 2; testCase.getTestStepByName(stepName) != null; i++) {
            stepName = name + " " + i;
        }
        return stepName;
    }
}
