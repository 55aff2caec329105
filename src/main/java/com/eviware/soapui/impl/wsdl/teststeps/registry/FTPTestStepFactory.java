/*
 * Registers the FTP test step type, with a display name and description read from message
 * resources, and creates new configs without any license check.
 */
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.FTPTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.MessageSupport;

public class FTPTestStepFactory extends WsdlTestStepFactory {
    public static final String FTP_TYPE = "ftp";
    private final static MessageSupport messages = MessageSupport.getMessages(FTPTestStepFactory.class);

    public FTPTestStepFactory() {
        super(FTP_TYPE, messages.get("FTPTestStepFactory.TestStep.Name"), messages.get("FTPTestStepFactory.TestStep.Description"),
                "/ftp_step.svg", 31);
    }

    public WsdlTestStep buildTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        return new FTPTestStep(testCase, config, true, forLoadTest);
    }

    public TestStepConfig createNewTestStep(WsdlTestCase owner, String name) {
        // Every call returns a config, never null, carrying only the type and the given name.
        TestStepConfig config = TestStepConfig.Factory.newInstance();

        config.setType(FTP_TYPE);
        config.setName(name);

        return config;
    }

    public boolean canCreate() {
        return true;
    }
}
