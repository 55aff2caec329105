/*
 * Mirrors the case listener at suite level. Before a suite run, the suite and its children are
 * reset and the suite is marked running. After the run, the suite is marked completed with the
 * runner's status as text.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

public class TestSuiteExecutionStateListener implements TestSuiteRunListener {
    @Override
    public void beforeRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
        runContext.getTestSuite().resetExecutionStateWithChildren();
        // Follows the reset so that clearing the children does not undo the running state.
        runContext.getTestSuite().setRunning();
    }

    @Override
    public void afterRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext) {
        runContext.getTestSuite().setCompleted(testRunner.getStatus().toString());
    }

    /**
     * Left empty, as are the after-case callbacks: suite state here changes only at run start and
     * end, not per test case.
     */
    @Override
    public void beforeTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase) {

    }

    @Override
    public void afterTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCaseRunner testCaseRunner) {

    }
}
