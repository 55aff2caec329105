package com.eviware.soapui.impl.wsdl.actions.request;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.actions.support.AbstractAddToTestCaseAction;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestRequestStepFactory;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;

/**
 * Adds a copy of a SOAP request, with its content and settings, to a test case the user picks, as
 * a test request step named after the request, and opens the new step.
 */
public class AddRequestToTestCaseAction extends AbstractAddToTestCaseAction<WsdlRequest> {

    public AddRequestToTestCaseAction() {
        super("Add to TestCase", "Adds this request to a TestCase");
    }

    @Override
    public void perform(WsdlRequest request, Object param) {
        WsdlTestCase testCase = getTargetTestCase(request.getOperation().getInterface().getProject());
        if (testCase == null) {
            return;
        }
        WsdlTestRequestStep step = addRequest(testCase, request, -1);
        if (step == null) {
            UISupport.showErrorMessage("Failed to add the request [" + request.getName() + "] to the TestCase");
            return;
        }
        UISupport.selectAndShow(step);
    }

    /**
     * Inserts the step at position, or appends it when position is -1 (or out of range). The step
     * gets the request's name, numbered when the test case already has a step of that name. Null
     * when the step could not be built.
     */
    public WsdlTestRequestStep addRequest(WsdlTestCase testCase, WsdlRequest request, int position) {
        String name = ModelItemNamer.getUniqueName(request.getName(), testCase);
        TestStepConfig config = WsdlTestRequestStepFactory.createConfig(request, name);
        WsdlTestStep step = testCase.insertTestStep(config, position);
        return step instanceof WsdlTestRequestStep requestStep ? requestStep : null;
    }
}
