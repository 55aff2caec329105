/*
 * Gives every callback of the listener interface an empty body and keeps no state. A subclass
 * overrides only the events it reacts to and inherits a no-op for each of the others.
 */
package com.eviware.soapui.monitor.support;

import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.monitor.TestMonitorListener;
import com.eviware.soapui.security.SecurityTestRunner;

/**
 * A test monitor listener that ignores every event; subclasses override the ones they need.
 */
public class TestMonitorListenerAdapter implements TestMonitorListener {
    /**
     * Empty on purpose, so an event nobody overrides is simply dropped.
     */
    @Override
    public void loadTestStarted(LoadTestRunner runner) {
    }

    @Override
    public void loadTestFinished(LoadTestRunner runner) {
    }

    @Override
    public void securityTestStarted(SecurityTestRunner runner) {
    }

    @Override
    public void securityTestFinished(SecurityTestRunner runner) {
    }

    @Override
    public void testCaseStarted(TestCaseRunner runner) {
    }

    @Override
    public void testCaseFinished(TestCaseRunner runner) {
    }

    /**
     * The end of a mock service arrives through mockServiceStopped, so an override that waits for
     * a mock service to end must use that method.
     */
    @Override
    public void mockServiceStarted(MockRunner runner) {
    }

    @Override
    public void mockServiceStopped(MockRunner runner) {
    }

    @Override
    public void projectStarted(ProjectRunner projectRunner) {
    }

    @Override
    public void projectFinished(ProjectRunner projectRunner) {
    }

    @Override
    public void testSuiteStarted(TestSuiteRunner testSuiteRunner) {
    }

    @Override
    public void testSuiteFinished(TestSuiteRunner testSuiteRunner) {
    }
}
