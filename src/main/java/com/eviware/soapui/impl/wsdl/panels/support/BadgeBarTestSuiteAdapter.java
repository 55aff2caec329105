/*
 * Keeps a badge in step with runs of one test suite. The suite run listener marks the badge in
 * progress, shows each test case's name as it starts, and sets the final status when the suite
 * ends. A monitor listener adds load or security testing text while the monitor reports such a
 * test running for the suite. The constructor registers both listeners, and release removes them.
 */
package com.eviware.soapui.impl.wsdl.panels.support;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.ExecutionState;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.monitor.support.TestMonitorListenerAdapter;
import com.eviware.soapui.security.SecurityTestRunner;
import com.welvitro.ready.core.ApplicationEnvironment;

public class BadgeBarTestSuiteAdapter extends BadgeTestProgressBar {
    private final WsdlTestSuite testSuite;
    private InternalTestSuiteRunListener internalTestRunListener;
    private InternalTestMonitorListener internalTestMonitorListener;

    public BadgeBarTestSuiteAdapter(WsdlTestSuite testSuite) {
        this.testSuite = testSuite;
        init();
    }

    private void init() {
        this.internalTestRunListener = new InternalTestSuiteRunListener();
        testSuite.addTestSuiteRunListener(internalTestRunListener);
        internalTestMonitorListener = new InternalTestMonitorListener();
        ApplicationEnvironment.getTestMonitor().addTestMonitorListener(internalTestMonitorListener);
    }

    public void release() {
        testSuite.removeTestSuiteRunListener(internalTestRunListener);
        ApplicationEnvironment.getTestMonitor().removeTestMonitorListener(internalTestMonitorListener);
    }

    /**
     * Only sets text when a load test is running; on a finish with none left, this method changes
     * nothing.
     */
    private void setLoadTestingState() {
        if (ApplicationEnvironment.getTestMonitor().hasRunningLoadTest(testSuite)) {
            updateBadgeText("load testing");
        }
    }

    /**
     * Same rule as setLoadTestingState, applied to security tests.
     */
    private void setSecurityTestingState() {
        if (ApplicationEnvironment.getTestMonitor().hasRunningSecurityTest(testSuite)) {
            updateBadgeText("security testing");
        }
    }

    private class InternalTestMonitorListener extends TestMonitorListenerAdapter {
        @Override
        public void loadTestStarted(LoadTestRunner loadTestRunner) {
            setLoadTestingState();
        }

        @Override
        public void loadTestFinished(LoadTestRunner loadTestRunner) {
            setLoadTestingState();
        }

        @Override
        public void securityTestStarted(SecurityTestRunner securityTestRunner) {
            setSecurityTestingState();
        }

        @Override
        public void securityTestFinished(SecurityTestRunner securityTestRunner) {
            setSecurityTestingState();
        }
    }

    public class InternalTestSuiteRunListener implements TestSuiteRunListener {
        @Override
        public void beforeRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
            setInProgressUI();
        }

        @Override
        public void beforeTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase) {
            updateBadgeText(testCase.getName());
        }

        @Override
        public void afterTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCaseRunner result) {
            // While the case's parent is still running, the finished case's name is shown;
            // otherwise the case's own runner status becomes the final status.
            if (result.getTestRunnable().getParent().getExecutionState() == ExecutionState.RUNNING) {
                updateBadgeText(result.getTestRunnable().getName());
            } else {
                setFinalStatus(result.getStatus());
            }
        }

        @Override
        public void afterRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
            TestRunner.Status testStatus = testRunner.getStatus();
            setFinalStatus(testStatus);
            // Only a FINISHED run replaces the text with "Passed"; other statuses are left to
            // setFinalStatus alone.
            if (testStatus == TestRunner.Status.FINISHED) {
                updateBadgeTextAndStatus("Passed", testStatus);
            }
        }
    }
}
