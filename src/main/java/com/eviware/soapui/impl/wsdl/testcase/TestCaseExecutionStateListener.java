/*
 * Keeps the execution state of a test case and its steps in step with a run. It clears and marks
 * the case running before the run, marks each step running before it executes, marks each step
 * completed with its result status afterwards, and finally marks the case completed with the
 * runner's status.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

public class TestCaseExecutionStateListener implements TestRunListener {


    @Override
    public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        // The reset must come before setRunning, so states left by a previous run of the case or
        // its children are cleared without wiping the new running state.
        runContext.getTestCase().resetExecutionStateWithChildren();
        runContext.getTestCase().setRunning();
    }

    @Override
    public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        runContext.getTestCase().setCompleted(testRunner.getStatus().toString());
    }

    /**
     * The three-argument beforeStep below does the work; this overload does nothing.
     */
    @Override
    @Deprecated
    public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        //deprecated
    }

    @Override
    public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
        testStep.setRunning();
    }

    @Override
    public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
        // Takes the step from the result instead of tracking it, and stores the status as its
        // toString text.
        result.getTestStep().setCompleted(result.getStatus().toString());
    }
}
