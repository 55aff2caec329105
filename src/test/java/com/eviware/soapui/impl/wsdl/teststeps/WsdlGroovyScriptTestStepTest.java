package com.eviware.soapui.impl.wsdl.teststeps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A test case whose Groovy Script step sets a test case property the test case did not have yet,
 * and whose Property Transfer step then copies it from the test case into a Properties step.
 */
class WsdlGroovyScriptTestStepTest {

    @Test
    void scriptSetsNewTestCasePropertyThatIsTransferredToAStep(@TempDir Path root) {
        // The script engine loads classes through the core's extension class loader.
        new SoapUIProCore(null, false, root.toString());
        try {
            runScriptAndTransfer();
        } finally {
            ApplicationEnvironment.setSoapUICore(null);
        }
    }

    private void runScriptAndTransfer() {
        WsdlProject project = new WsdlProject();
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");

        WsdlGroovyScriptTestStep script = (WsdlGroovyScriptTestStep) testCase.addTestStep("groovy", "Script");
        script.setScript("log.info('setting user')\ntestRunner.testCase.setPropertyValue('user', 'alice')");

        PropertyTransfersTestStep transfers = (PropertyTransfersTestStep) testCase.addTestStep("transfer", "Transfer");
        WsdlPropertiesTestStep target = (WsdlPropertiesTestStep) testCase.addTestStep("properties", "Target");
        target.addProperty("copy");

        PropertyTransfer transfer = transfers.addTransfer("user");
        transfer.setSourceStepName(PropertyExpansion.TESTCASE_REFERENCE);
        transfer.setSourcePropertyName("user");
        transfer.setTargetStepName("Target");
        transfer.setTargetPropertyName("copy");

        WsdlTestCaseRunner runner = testCase.run(null, false);

        assertEquals(TestRunner.Status.FINISHED, runner.getStatus(), String.valueOf(runner.getReason()));
        assertEquals("alice", testCase.getPropertyValue("user"));
        assertEquals("alice", target.getPropertyValue("copy"));
    }
}
