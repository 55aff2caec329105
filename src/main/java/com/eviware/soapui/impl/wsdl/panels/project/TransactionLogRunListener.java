/*
 * Turns the lifecycle callbacks of a test suite run into messages posted on the event bus. It
 * posts a start message for the suite and for each test case, one step-result message per executed
 * step, and a canceled, failed or stopped message when a case or the suite ends. The suite
 * callbacks attach this same object to each test case just before it runs and detach it
 * afterwards, which is how the step callbacks reach it. Work the test monitor reports as a running
 * load test is skipped, and at case and step level so is a running security test. The step counter
 * is state shared across callbacks.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestSuiteRunner;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.support.DateUtil;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.history.TestRunFailedMessage;
import com.welvitro.ready.history.TestRunStartedMessage;
import com.welvitro.ready.history.TestRunStoppedMessage;
import com.welvitro.ready.history.TestRunTestStepResultMessage;
import com.welvitro.ready.history.TestStepNeighborUpdateMessage;

import java.util.Date;

public class TransactionLogRunListener extends TestRunListenerAdapter implements TestSuiteRunListener {

    protected final ReadyApiEventBus eventBus;
    protected final WsdlProject owner;
    /**
     * Holds the constructor's autoClose argument and is passed twice into every
     * TestRunStartedMessage.
     */
    private final boolean logEnabled;

    /**
     * 1-based position of the next step result within the current test case. For example, a case
     * with three steps posts 1, 2 and 3.
     */
    private int stepIndex = 1;

    public TransactionLogRunListener(WsdlProject owner, ReadyApiEventBus eventBus, boolean autoClose) {
        this.owner = owner;
        this.eventBus = eventBus;
        this.logEnabled = autoClose;
    }

    @Override
    public void beforeRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
        // While the suite is part of a running load test, no start message is posted.
        if (ApplicationEnvironment.getTestMonitor().hasRunningLoadTest(testRunner.getTestSuite())) {
            return;
        }
        TestSuite testSuite = testRunner.getTestSuite();
        final Date startDateTime = new Date();
        // The start time is captured once, so the readable text and the epoch milliseconds in the
        // message agree.
        eventBus.post(
                new TestRunStartedMessage(testSuite, "Test Suite [" + testSuite.getName() + "] started at "
                        + DateUtil.formatExtraFull(startDateTime), false, logEnabled, logEnabled, owner, startDateTime.getTime()));
    }

    @Override
    public void afterRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
        if (ApplicationEnvironment.getTestMonitor().hasRunningLoadTest(testRunner.getTestSuite())) {
            return;
        }
        // Assumes the runner is a WsdlTestSuiteRunner; any other TestSuiteRunner type throws
        // ClassCastException here.
        WsdlTestSuiteRunner runner = (WsdlTestSuiteRunner) testRunner;
        String testName = testRunner.getTestRunnable().getName();
        TestSuite testSuite = testRunner.getTestSuite();
        long timeTaken = runner.getTimeTaken();

        // There are three outcomes. CANCELED and FAILED both post a TestRunFailedMessage, with the
        // final flag true and false respectively. Any other status posts a TestRunStoppedMessage
        // that carries the execution id.
        if (testRunner.getStatus() == TestRunner.Status.CANCELED) {
            eventBus.post(new TestRunFailedMessage(
                    "Test Suite [" + testName + "] canceled [" + testRunner.getReason() + "], time taken = " + timeTaken,
                    owner, testSuite, timeTaken, true));
        } else if (testRunner.getStatus() == TestRunner.Status.FAILED) {
            // When an error is present it is appended after a colon. For example, reason "Timeout"
            // and error "E" give "Timeout:E"; with no error, the reason is used as is.
            String reason = runner.getReason();
            if (runner.getError() != null) {
                if (reason != null) {
                    reason += ":";
                }
                reason += runner.getError();
            }

            eventBus.post(new TestRunFailedMessage(
                    "Test Suite [" + testName + "] failed [" + reason + "], time taken = " + timeTaken, owner, testSuite,
                    timeTaken, false));
        } else {
            eventBus.post(new TestRunStoppedMessage("Test Suite [" + testName + "] finished with status ["
                    + testRunner.getStatus() + "], time taken = " + timeTaken, owner,
                    testRunner.getRunContext().getExecutionId(), testSuite, timeTaken)
            );
        }

    }

    @Override
    public void beforeTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase) {
        if (ApplicationEnvironment.getTestMonitor().hasRunningLoadTest(testRunner.getTestSuite())) {
            return;
        }

        // The listener is attached before the load and security check, so it stays registered even
        // when the start message below is skipped. afterTestCase removes it.
        testCase.addTestRunListener(this);
        if (ApplicationEnvironment.getTestMonitor().hasRunningLoadTest(testCase) 
            || ApplicationEnvironment.getTestMonitor().hasRunningSecurityTest(testCase)) {
            return;
        }

        final Date startDateTime = new Date();
        eventBus.post(new TestRunStartedMessage(testCase, "Test Case [" + testCase.getName() + "] started at "
                + DateUtil.formatExtraFull(startDateTime), false, logEnabled, logEnabled, owner, startDateTime.getTime()));
    }

    @Override
    public void afterTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCaseRunner testCaseRunner) {
        // Detaches before any early return, so every registration made in beforeTestCase is
        // undone.
        testCaseRunner.getTestCase().removeTestRunListener(this);

        if (ApplicationEnvironment.getTestMonitor().hasRunningLoadTest(testCaseRunner.getTestCase()) 
            || ApplicationEnvironment.getTestMonitor().hasRunningSecurityTest(testCaseRunner.getTestCase())) {
            return;
        }

        // Assumes a WsdlTestCaseRunner, which supplies the time taken and the error.
        final WsdlTestCaseRunner runner = (WsdlTestCaseRunner) testCaseRunner;
        TestCase testCase = testCaseRunner.getTestCase();
        String testName = testCase.getName();
        long timeTaken = runner.getTimeTaken();

        if (testCaseRunner.getStatus() == TestRunner.Status.CANCELED) {
            eventBus.post(new TestRunFailedMessage(
                    "Test Case [" + testName + "] canceled [" + testCaseRunner.getReason() + "], time taken = "
                            + runner.getTimeTaken(), owner, testCase, timeTaken, true));
        } else if (testCaseRunner.getStatus() == TestRunner.Status.FAILED) {
            String reason = runner.getReason();
            if (runner.getError() != null) {
                if (reason != null) {
                    reason += ":";
                }
                reason += runner.getError();
            }

            eventBus.post(new TestRunFailedMessage(
                    "Test Case [" + testName + "] failed [" + reason + "], time taken = " + runner.getTimeTaken(),
                    owner, testCase, timeTaken, false));
        } else {
            eventBus.post(new TestRunStoppedMessage(
                    "Test Case [" + testName + "] finished with status [" + testCaseRunner.getStatus()
                            + "], time taken = " + runner.getTimeTaken(), owner, testCaseRunner.getRunContext().getExecutionId(), testCase,
                    timeTaken));

            // Only a case that was neither canceled nor failed also gets a neighbour update,
            // posted after its stopped message.
            eventBus.post(new TestStepNeighborUpdateMessage(testCaseRunner.getTestCase(), owner));
        }

        // Restarts numbering for the next case. This line is not reached when the load or security
        // early return above is taken.
        stepIndex = 1;
    }

    /**
     * synchronized keeps the post and the increment of stepIndex together when afterStep is called
     * concurrently on this listener.
     */
    @Override
    public synchronized void afterStep(TestCaseRunner testCaseRunner, TestCaseRunContext runContext, TestStepResult result) {
        if (ApplicationEnvironment.getTestMonitor().hasRunningLoadTest(testCaseRunner.getTestCase()) 
            || ApplicationEnvironment.getTestMonitor().hasRunningSecurityTest(testCaseRunner.getTestCase())) {
            return;
        }
        eventBus.post(
                new TestRunTestStepResultMessage(result, owner, stepIndex));

        stepIndex++;
    }

}
