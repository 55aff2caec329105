/*
 * Callbacks a listener receives as runs begin and end. There is one start and end pair for each
 * kind of runner: load tests, security tests, test cases, test suites, projects and mock services.
 * Each callback receives the runner involved. The mock service pair ends with stopped rather than
 * finished, unlike every other pair.
 */
package com.eviware.soapui.monitor;

import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.security.SecurityTestRunner;

/**
 * Told by the {@link TestMonitor} when runs in the workspace's projects start and finish.
 */
public interface TestMonitorListener {
    void loadTestStarted(LoadTestRunner runner);

    void loadTestFinished(LoadTestRunner runner);

    void securityTestStarted(SecurityTestRunner runner);

    void securityTestFinished(SecurityTestRunner runner);

    void testCaseStarted(TestCaseRunner runner);

    void testCaseFinished(TestCaseRunner runner);

    void mockServiceStarted(MockRunner runner);

    void mockServiceStopped(MockRunner runner);

    void projectStarted(ProjectRunner projectRunner);

    void projectFinished(ProjectRunner projectRunner);

    void testSuiteStarted(TestSuiteRunner testSuiteRunner);

    void testSuiteFinished(TestSuiteRunner testSuiteRunner);
}
