/*
 * Keeps a live picture of the test runs and mock runs in the open projects of one workspace. init
 * attaches listeners down the tree from workspace to project, test suite, test case and security
 * test. Structural listeners keep that wiring in step as items are added, removed, opened or
 * closed. Run listeners add each runner to a list on start and take it out on finish under the
 * monitor's lock, then tell the TestMonitorListeners after releasing it. Load tests are seen only
 * through their test case threads. Each load test runner's thread count is kept, and
 * pruneLoadTests drops the runner once that count is zero and the runner has stopped.
 */
package com.eviware.soapui.monitor;

import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.MockServiceLifecycleListener;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.MockRunListenerAdapter;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.support.WorkspaceListenerAdapter;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.SecurityTestRunner;
import com.eviware.soapui.security.support.SecurityTestRunListenerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the test runs and mock services of the workspace's projects: it adds run listeners to
 * every test suite, test case, security test and mock service, keeps the runs that are going on
 * and the last status of each test case, and tells its listeners when runs start and finish.
 * A test case run inside a load test (its context holds the "LoadTestContext") counts for that
 * load test.
 */
public class TestMonitor {
    /**
     * The run context property that marks a test case run as one thread of a load test; its value
     * is the LoadTestRunContext.
     */
    private static final String LOAD_TEST_CONTEXT = "LoadTestContext";

    /**
     * Copy-on-write, so listeners can be added and removed without the lock, and each event loop
     * iterates a snapshot even if a listener changes the list.
     */
    private final List<TestMonitorListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * These plain lists are guarded by the monitor's lock; every read and write of them below
     * holds it.
     */
    private final List<TestCaseRunner> runningTestCases = new ArrayList<>();
    private final List<TestSuiteRunner> runningTestSuites = new ArrayList<>();
    private final List<SecurityTestRunner> runningSecurityTests = new ArrayList<>();
    /**
     * Maps each running load test to the number of its test case threads still running. Weak keys
     * let a runner that nothing else references drop out of the map without any finish event.
     */
    private final Map<LoadTestRunner, Integer> runningLoadTests = new WeakHashMap<>();
    /**
     * Weak keys, so a removed test case is not kept alive just for its last status.
     */
    private final Map<TestCase, TestRunner.Status> lastRunStatus = new WeakHashMap<>();

    /**
     * Each listener is a single instance, so the same object that is added to an item is the one
     * later removed from it.
     */
    private final InternalWorkspaceListener workspaceListener = new InternalWorkspaceListener();
    private final InternalProjectListener projectListener = new InternalProjectListener();
    private final InternalTestSuiteListener testSuiteListener = new InternalTestSuiteListener();
    private final InternalTestSuiteRunListener testSuiteRunListener = new InternalTestSuiteRunListener();
    private final InternalTestRunListener testRunListener = new InternalTestRunListener();
    private final InternalSecurityTestRunListener securityTestRunListener = new InternalSecurityTestRunListener();
    private final InternalMockRunListener mockRunListener = new InternalMockRunListener();
    /**
     * The watched workspace; it is null before init and after init(null).
     */
    private Workspace workspace;

    /**
     * Starts watching the projects of a workspace (and stops watching the former one).
     */
    public synchronized void init(Workspace newWorkspace) {
        // Calling init again with the same workspace does nothing, so listeners are never attached
        // twice.
        if (workspace == newWorkspace) {
            return;
        }
        // The old workspace's projects are unwired before the switch, so their runs stop reaching
        // this monitor.
        if (workspace != null) {
            workspace.removeWorkspaceListener(workspaceListener);
            for (Project project : workspace.getProjectList()) {
                unmonitorProject(project);
            }
        }
        workspace = newWorkspace;
        if (workspace != null) {
            workspace.addWorkspaceListener(workspaceListener);
            for (Project project : workspace.getProjectList()) {
                monitorProject(project);
            }
        }
    }

    public void addTestMonitorListener(TestMonitorListener listener) {
        listeners.add(listener);
    }

    public void removeTestMonitorListener(TestMonitorListener listener) {
        listeners.remove(listener);
    }

    private void monitorProject(Project project) {
        // Closed projects get no listeners; the workspace listener wires them later through
        // projectOpened.
        if (!project.isOpen()) {
            return;
        }
        project.addProjectListener(projectListener);
        // The lifecycle listener picks up mock services added later, while the loop below covers
        // the ones already present.
        project.addMockServiceLifecycleListener(mockRunListener);
        for (TestSuite testSuite : project.getTestSuiteList()) {
            monitorTestSuite(testSuite);
        }
        for (MockService mockService : project.getMockServiceList()) {
            mockService.addMockRunListener(mockRunListener);
        }
    }

    /**
     * Walks the same tree as monitorProject and removes the same listener objects, without looking
     * at whether the project is open.
     */
    private void unmonitorProject(Project project) {
        project.removeProjectListener(projectListener);
        project.removeMockServiceLifecycleListener(mockRunListener);
        for (TestSuite testSuite : project.getTestSuiteList()) {
            unmonitorTestSuite(testSuite);
        }
        for (MockService mockService : project.getMockServiceList()) {
            mockService.removeMockRunListener(mockRunListener);
        }
    }

    private void monitorTestSuite(TestSuite testSuite) {
        testSuite.addTestSuiteListener(testSuiteListener);
        testSuite.addTestSuiteRunListener(testSuiteRunListener);
        for (TestCase testCase : testSuite.getTestCaseList()) {
            monitorTestCase(testCase);
        }
    }

    private void unmonitorTestSuite(TestSuite testSuite) {
        testSuite.removeTestSuiteListener(testSuiteListener);
        testSuite.removeTestSuiteRunListener(testSuiteRunListener);
        for (TestCase testCase : testSuite.getTestCaseList()) {
            unmonitorTestCase(testCase);
        }
    }

    private void monitorTestCase(TestCase testCase) {
        testCase.addTestRunListener(testRunListener);
        // Security tests that exist now are wired here; ones added later arrive through
        // securityTestAdded of the suite listener.
        for (SecurityTest securityTest : testCase.getSecurityTestList()) {
            securityTest.addSecurityTestRunListener(securityTestRunListener);
        }
    }

    private void unmonitorTestCase(TestCase testCase) {
        testCase.removeTestRunListener(testRunListener);
        for (SecurityTest securityTest : testCase.getSecurityTestList()) {
            securityTest.removeSecurityTestRunListener(securityTestRunListener);
        }
    }

    public synchronized boolean hasRunningTests() {
        // Load tests are pruned first, so finished ones do not count as running.
        return !runningTestCases.isEmpty() || !runningTestSuites.isEmpty() || !runningSecurityTests.isEmpty()
                || hasRunningLoadTests();
    }

    /**
     * Whether the test case runs on its own, in a load test or in a security test.
     */
    public synchronized boolean hasRunningTest(TestCase testCase) {
        for (TestCaseRunner runner : runningTestCases) {
            if (runner.getTestCase() == testCase) {
                return true;
            }
        }
        // A case also counts as running while a load test or security test built on it runs.
        return hasRunningLoadTest(testCase) || hasRunningSecurityTest(testCase);
    }

    public synchronized boolean hasRunningLoadTests() {
        // Pruning may fire loadTestFinished to listeners while the lock is held.
        pruneLoadTests();
        return !runningLoadTests.isEmpty();
    }

    public synchronized boolean hasRunningLoadTest(TestCase testCase) {
        pruneLoadTests();
        for (LoadTestRunner runner : runningLoadTests.keySet()) {
            if (runner.getLoadTest().getTestCase() == testCase) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasRunningLoadTest(TestSuite testSuite) {
        pruneLoadTests();
        for (LoadTestRunner runner : runningLoadTests.keySet()) {
            // Reaches the suite through the load test's test case.
            if (runner.getLoadTest().getTestCase().getTestSuite() == testSuite) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasRunningSecurityTest(TestCase testCase) {
        for (SecurityTestRunner runner : runningSecurityTests) {
            if (runner.getSecurityTest().getTestCase() == testCase) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasRunningSecurityTest(TestSuite testSuite) {
        for (SecurityTestRunner runner : runningSecurityTests) {
            if (runner.getSecurityTest().getTestCase().getTestSuite() == testSuite) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a running test case, test suite, security test or load test has the given id.
     */
    public synchronized boolean hasRunningTestModelItem(String id) {
        for (TestCaseRunner runner : runningTestCases) {
            if (runner.getTestCase().getId().equals(id)) {
                return true;
            }
        }
        for (TestSuiteRunner runner : runningTestSuites) {
            if (runner.getTestSuite().getId().equals(id)) {
                return true;
            }
        }
        for (SecurityTestRunner runner : runningSecurityTests) {
            if (runner.getSecurityTest().getId().equals(id)) {
                return true;
            }
        }
        // Pruned before the load test loop, as in the other load test queries.
        pruneLoadTests();
        for (LoadTestRunner runner : runningLoadTests.keySet()) {
            if (runner.getLoadTest().getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The status of the test case's last finished run, or null when it has not run yet.
     */
    public synchronized TestRunner.Status getLastRunStatus(TestCase testCase) {
        // Load test threads never update this map, so only runs made outside a load test are
        // reflected.
        return lastRunStatus.get(testCase);
    }

    public void cancelLoadTests() {
        // The runners are copied under the lock and cancelled outside it, so the lock is not held
        // while each cancel runs, and the map may change meanwhile.
        List<LoadTestRunner> runners;
        synchronized (this) {
            runners = new ArrayList<>(runningLoadTests.keySet());
        }
        for (LoadTestRunner runner : runners) {
            runner.cancel("Canceled by the test monitor");
        }
    }

    /**
     * Drops the load tests whose runner has stopped and whose threads have all finished.
     */
    private void pruneLoadTests() {
        // Called only with the lock held, and iterates a copy because entries are removed inside
        // the loop. For example, a load test with two threads counts 1, 2, 1, 0. It is dropped,
        // and loadTestFinished fires, at the first prune that sees 0 and isRunning false. That may
        // be a later query if the runner still reports running at that moment.
        for (LoadTestRunner runner : new ArrayList<>(runningLoadTests.keySet())) {
            if (runningLoadTests.get(runner) == 0 && !runner.isRunning()) {
                runningLoadTests.remove(runner);
                for (TestMonitorListener listener : listeners) {
                    listener.loadTestFinished(runner);
                }
            }
        }
    }

    private class InternalWorkspaceListener extends WorkspaceListenerAdapter {
        @Override
        public void projectAdded(Project project) {
            // Both projectAdded and projectOpened call monitorProject, which skips a project that
            // is not open.
            monitorProject(project);
        }

        @Override
        public void projectRemoved(Project project) {
            // Removal and closing both unwire the whole project tree, so no run events come from
            // it afterwards.
            unmonitorProject(project);
        }

        @Override
        public void projectOpened(Project project) {
            monitorProject(project);
        }

        @Override
        public void projectClosed(Project project) {
            unmonitorProject(project);
        }
    }

    private class InternalProjectListener extends ProjectListenerAdapter {
        @Override
        public void testSuiteAdded(TestSuite testSuite) {
            // A new suite is wired together with its test cases and their security tests.
            monitorTestSuite(testSuite);
        }

        @Override
        public void testSuiteRemoved(TestSuite testSuite) {
            unmonitorTestSuite(testSuite);
        }
    }

    private class InternalTestSuiteListener extends TestSuiteListenerAdapter {
        @Override
        public void testCaseAdded(TestCase testCase) {
            monitorTestCase(testCase);
        }

        @Override
        public void testCaseRemoved(TestCase testCase) {
            unmonitorTestCase(testCase);
        }

        @Override
        public void securityTestAdded(SecurityTest securityTest) {
            // Attaches the security test's run listener directly, because security tests added
            // later do not pass through monitorTestCase.
            securityTest.addSecurityTestRunListener(securityTestRunListener);
        }

        @Override
        public void securityTestRemoved(SecurityTest securityTest) {
            securityTest.removeSecurityTestRunListener(securityTestRunListener);
        }
    }

    private class InternalTestSuiteRunListener implements TestSuiteRunListener {
        @Override
        public void beforeRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
            // The lock covers only the list change; listeners are called after it is released.
            synchronized (TestMonitor.this) {
                runningTestSuites.add(testRunner);
            }
            for (TestMonitorListener listener : listeners) {
                listener.testSuiteStarted(testRunner);
            }
        }

        @Override
        public void afterRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
            synchronized (TestMonitor.this) {
                runningTestSuites.remove(testRunner);
            }
            for (TestMonitorListener listener : listeners) {
                listener.testSuiteFinished(testRunner);
            }
        }

        /**
         * Per-case events come from the test run listener attached to each case, so nothing is
         * done here.
         */
        @Override
        public void beforeTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase) {
        }

        @Override
        public void afterTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCaseRunner testCaseRunner) {
        }
    }

    private class InternalTestRunListener extends TestRunListenerAdapter {
        @Override
        public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
            // For a load test thread, only its load test's count changes: the case is not added to
            // runningTestCases and no testCaseStarted fires.
            if (runContext.hasProperty(LOAD_TEST_CONTEXT)) {
                LoadTestRunner loadTestRunner = ((LoadTestRunContext) runContext.getProperty(LOAD_TEST_CONTEXT)).getLoadTestRunner();
                boolean started;
                synchronized (TestMonitor.this) {
                    Integer threads = runningLoadTests.get(loadTestRunner);
                    // The first thread of a load test starts its count at 1 and is the only one to
                    // fire loadTestStarted; three threads give 1, 2, 3.
                    started = threads == null;
                    runningLoadTests.put(loadTestRunner, started ? 1 : threads + 1);
                }
                if (started) {
                    for (TestMonitorListener listener : listeners) {
                        listener.loadTestStarted(loadTestRunner);
                    }
                }
                return;
            }
            synchronized (TestMonitor.this) {
                runningTestCases.add(testRunner);
            }
            for (TestMonitorListener listener : listeners) {
                listener.testCaseStarted(testRunner);
            }
        }

        @Override
        public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
            if (runContext.hasProperty(LOAD_TEST_CONTEXT)) {
                LoadTestRunner loadTestRunner = ((LoadTestRunContext) runContext.getProperty(LOAD_TEST_CONTEXT)).getLoadTestRunner();
                synchronized (TestMonitor.this) {
                    Integer threads = runningLoadTests.get(loadTestRunner);
                    // A thread whose load test is no longer in the map, for example one already
                    // pruned or dropped by the weak map, changes nothing.
                    if (threads != null) {
                        runningLoadTests.put(loadTestRunner, threads - 1);
                    }
                    // Pruned right after the decrement, so the last thread out ends the load test
                    // at once if its runner has already stopped.
                    pruneLoadTests();
                }
                return;
            }
            synchronized (TestMonitor.this) {
                runningTestCases.remove(testRunner);
                // Stored before listeners are told, so a listener that calls getLastRunStatus sees
                // this run's status.
                lastRunStatus.put(testRunner.getTestCase(), testRunner.getStatus());
            }
            for (TestMonitorListener listener : listeners) {
                listener.testCaseFinished(testRunner);
            }
        }
    }

    private class InternalSecurityTestRunListener extends SecurityTestRunListenerAdapter {
        @Override
        public void beforeRun(TestCaseRunner testRunner, SecurityTestRunContext runContext) {
            // Casts to SecurityTestRunner, so the runner of a security test run must be one; any
            // other kind throws ClassCastException.
            SecurityTestRunner runner = (SecurityTestRunner) testRunner;
            synchronized (TestMonitor.this) {
                runningSecurityTests.add(runner);
            }
            for (TestMonitorListener listener : listeners) {
                listener.securityTestStarted(runner);
            }
        }

        @Override
        public void afterRun(TestCaseRunner testRunner, SecurityTestRunContext runContext) {
            SecurityTestRunner runner = (SecurityTestRunner) testRunner;
            synchronized (TestMonitor.this) {
                runningSecurityTests.remove(runner);
            }
            for (TestMonitorListener listener : listeners) {
                listener.securityTestFinished(runner);
            }
        }
    }

    private class InternalMockRunListener extends MockRunListenerAdapter implements MockServiceLifecycleListener {
        @Override
        public void onMockRunnerStart(MockRunner mockRunner) {
            // Mock runs are only forwarded to listeners and are not recorded in any list.
            for (TestMonitorListener listener : listeners) {
                listener.mockServiceStarted(mockRunner);
            }
        }

        @Override
        public void onMockRunnerStop(MockRunner mockRunner) {
            for (TestMonitorListener listener : listeners) {
                listener.mockServiceStopped(mockRunner);
            }
        }

        @Override
        public void mockServiceAdded(GenericMockService mockService) {
            // Only MockService instances get a run listener; other kinds of generic mock service
            // are passed over.
            if (mockService instanceof MockService service) {
                service.addMockRunListener(this);
            }
        }

        @Override
        public void mockServiceRemoved(GenericMockService mockService) {
            if (mockService instanceof MockService service) {
                service.removeMockRunListener(this);
            }
        }
    }
}
