package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.TestStepResult;

/**
 * An "API Connection" step whose stored kind is not known (for example one saved by a newer
 * version). It keeps its config so the project saves it unchanged, and fails when run.
 */
public class UnknownMultiConfigurationTestStep extends ProMultiConfigurationTestStep {

    public UnknownMultiConfigurationTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, forLoadTest);
    }

    @Override
    protected WsdlTestStepResult runInternal(WsdlTestStepResult result, SubmitContext context) {
        result.setStatus(TestStepResult.TestStepStatus.FAILED);
        result.addMessage("Unknown API Connection type \"" + multiConfigurationStepConfig.getActiveStep() + "\"");
        return result;
    }

    @Override
    public MessageType getDefaultMessageType() {
        return MessageType.PLAIN_TEXT;
    }

    @Override
    public String getProtocolName() {
        return multiConfigurationStepConfig.getActiveStep();
    }
}
