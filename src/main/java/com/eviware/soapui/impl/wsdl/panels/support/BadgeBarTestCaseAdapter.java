/*
 * Keeps a badge in step with one test case. The constructor registers a run listener on the case
 * and a monitor listener on the global test monitor, then shows the current state; release removes
 * both listeners. During a run, step callbacks update the text and pass or fail state. Load and
 * security test start or finish events recompute the state from the monitor.
 */
package com.eviware.soapui.impl.wsdl.panels.support;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.monitor.TestMonitor;
import com.eviware.soapui.monitor.support.TestMonitorListenerAdapter;
import com.eviware.soapui.security.SecurityTestRunner;
import com.welvitro.ready.core.ApplicationEnvironment;

public class BadgeBarTestCaseAdapter extends BadgeTestProgressBar {
    private final WsdlTestCase testCase;
    private InternalTestRunListener internalTestRunListener;
    private InternalTestMonitorListener internalTestMonitorListener;

    public BadgeBarTestCaseAdapter(WsdlTestCase testCase) {
        this.testCase = testCase;
        addListeners();
        setProgressBarState();
    }

    @Override
    public String getName() {
        return testCase.getName();
    }

    private class InternalTestMonitorListener extends TestMonitorListenerAdapter {
        @Override
        public void loadTestStarted(LoadTestRunner loadTestRunner) {
            setProgressBarState();
        }

        @Override
        public void loadTestFinished(LoadTestRunner loadTestRunner) {
            setProgressBarState();
        }

        @Override
        public void securityTestStarted(SecurityTestRunner securityTestRunner) {
            setProgressBarState();
        }

        @Override
        public void securityTestFinished(SecurityTestRunner securityTestRunner) {
            setProgressBarState();
        }
    }

    public void addListeners() {
        internalTestRunListener = new InternalTestRunListener();
        testCase.addTestRunListener(internalTestRunListener);
        internalTestMonitorListener = new InternalTestMonitorListener();
        ApplicationEnvironment.getTestMonitor().addTestMonitorListener(internalTestMonitorListener);
    }

    public void release() {
        testCase.removeTestRunListener(internalTestRunListener);
        ApplicationEnvironment.getTestMonitor().removeTestMonitorListener(internalTestMonitorListener);
    }

    /**
     * Precedence is a running load test, then a running security test, then the last recorded run
     * status; with no recorded status, as for a case never run, the badge is reset.
     */
    private void setProgressBarState() {
        TestMonitor monitor = ApplicationEnvironment.getTestMonitor();
        if (monitor.hasRunningLoadTest(testCase)) {
            updateBadgeText("load testing");
        } else if (monitor.hasRunningSecurityTest(testCase)) {
            updateBadgeText("security testing");
        } else {
            TestRunner.Status lastRunStatus = ApplicationEnvironment.getTestMonitor().getLastRunStatus(testCase);
            if (lastRunStatus != null) {
                setFinalStatus(lastRunStatus);
            } else {
                reset();
            }
        }
    }

    public class InternalTestRunListener extends TestRunListenerAdapter {
        /**
         * Set by the first failed step and cleared in afterRun; while it is set and the case fails
         * on errors, afterStep ignores later steps so the failure stays shown.
         */
        private boolean isTestRunnerFailed;
        /**
         * Text of the latest OK or FAILED step result, read by isTestCaseFailed; afterRun does not
         * clear it, so it carries over into the next run.
         */
        private String testResult;

        @Override
        public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
            // Each run starts in the passed state until a step fails.
            setPassedUI();
        }

        @Override
        public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
            if (testStep != null) {
                // Shows the step about to run with the runner's current status; a null step leaves
                // the badge unchanged.
                updateBadgeTextAndStatus(testStep.getName(), testRunner.getStatus());
            }
        }

        @Override
        public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
            if (isTestRunnerFailed && testCase.getFailTestCaseOnErrors()) {
                return;
            }
            if (result.getStatus() == TestStepResult.TestStepStatus.FAILED) {
                setFailedUI();
                isTestRunnerFailed = true;
                testResult = TestStepResult.TestStepStatus.FAILED.toString();
            } else if (result.getStatus() == TestStepResult.TestStepStatus.OK) {
                setPassedUI();
                testResult = TestStepResult.TestStepStatus.OK.toString();
            } else {
                setFinalStatus(testRunner.getStatus());
            }
        }

        @Override
        public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
            TestRunner.Status testStatus = testRunner.getStatus();
            setFinalStatus(testStatus);
            isTestRunnerFailed = false;
            if (testStatus == TestRunner.Status.FINISHED || testStatus == TestRunner.Status.FAILED) {
                setFinalStatus(testRunner.getStatus());
            }
        }
    }

    public String isTestCaseFailed() {
        // Returns an empty string until some step has finished with OK or FAILED.
        return internalTestRunListener.testResult == null ? "" : internalTestRunListener.testResult;
    }
}
