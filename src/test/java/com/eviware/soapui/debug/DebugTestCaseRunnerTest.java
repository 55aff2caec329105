/*
 * Builds a test case of two properties steps, sets a BEFORE breakpoint on the second, and runs it
 * in a DebugTestCaseRunner. A run listener records the name of each finished step and counts down
 * a latch when the run ends. The test polls until the run pauses and checks that only "First" has
 * run and that it stopped at "Second". It then resumes and waits for both steps and a FINISHED
 * status.
 */
package com.eviware.soapui.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestCasePro;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * A test case run in the debugger stops before the step with a BEFORE breakpoint, with the steps
 * before it done, and ends once resumed.
 */
class DebugTestCaseRunnerTest {

    @Test
    void runPausesAtBreakPointUntilResumed() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        WsdlTestCasePro testCase = (WsdlTestCasePro) project.addNewTestSuite("Suite").addNewTestCase("Case");
        testCase.addTestStep("properties", "First");
        WsdlTestStep second = testCase.addTestStep("properties", "Second");
        // Breakpoints are looked up by step id; BEFORE stops the run ahead of "Second", so it must
        // not be in ran at the pause.
        testCase.getBreakPoints().getBreakPoint(second.getId()).setStatus(BreakPoint.Status.BEFORE);
        // kept in the test case config, so it is saved with the project
        assertEquals("BEFORE", testCase.getConfig().getBreakPointArray(0).getStatus());

        // Filled by the runner's callbacks and read by the test, so a thread-safe list is used.
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch finished = new CountDownLatch(1);
        testCase.addTestRunListener(new TestRunListenerAdapter() {
            @Override
            public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
                ran.add(result.getTestStep().getName());
            }

            @Override
            public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
                finished.countDown();
            }
        });

        // An empty property map serves as the run's starting context.
        DebugTestCaseRunner debugger = new DebugTestCaseRunner(testCase, new StringToObjectMap());
        debugger.start();
        // The pause can only be seen through isPaused, so the test polls every 20 ms up to 10 s; a
        // run that never pauses then fails the assert at 412 instead of hanging.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!debugger.isPaused() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(debugger.isPaused(), "the run did not stop at the breakpoint");
        // The paused step is the one about to run, not the last one done.
        assertEquals(second, debugger.getPausedAt());
        assertEquals(List.of("First"), ran);

        debugger.resume();
        // afterRun counts the latch down, so this returns true only once the resumed run has
        // ended.
        assertTrue(finished.await(10, TimeUnit.SECONDS), "the run did not end after resume");
        assertEquals(List.of("First", "Second"), ran);
        // The status confirms the run finished normally after the pause.
        assertEquals(TestRunner.Status.FINISHED, debugger.getTestRunner().getStatus());
    }
}
