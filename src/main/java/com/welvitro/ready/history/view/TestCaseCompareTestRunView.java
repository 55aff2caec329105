/*
 * Supplies the test-case parts of the shared compare view: which stored runs to list and how to
 * show one run against a baseline. The public constructor builds one StoredTestRuns for the test
 * case's project and gives that same instance to both the SelectableTestRunPanel and this class,
 * so listing and diffing read the same store.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestCaseRun;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.tools.history.TestRunDiffTool;

import java.util.List;

/**
 * The Compare tab of a test case: its stored runs, compared by status with the baseline run.
 */
public class TestCaseCompareTestRunView extends AbstractCompareTestRunView {
    private final WsdlTestCase testCase;
    private final StoredTestRuns storedRuns;

    public TestCaseCompareTestRunView(WsdlTestCase testCase, LatestRunsProvider latestRunsProvider, TestRunDiffTool diffTool) {
        // The project must be a WsdlProjectPro, or this cast throws ClassCastException before the
        // view is built.
        this(testCase, new StoredTestRuns((WsdlProjectPro) testCase.getProject()), latestRunsProvider, diffTool);
    }

    private TestCaseCompareTestRunView(WsdlTestCase testCase, StoredTestRuns storedRuns, LatestRunsProvider latestRunsProvider,
                                       TestRunDiffTool diffTool) {
        super(new SelectableTestRunPanel(storedRuns, diffTool), latestRunsProvider);
        this.testCase = testCase;
        this.storedRuns = storedRuns;
    }

    @Override
    protected List<TestCaseRun> loadRuns(TestRun baseline) {
        return storedRuns.getTestCaseRuns(testCase, baseline);
    }

    @Override
    protected void showRun(TestRun run, TestRun baseline) {
        // Both casts hold only for TestCaseRun values; a null baseline passes the cast as null.
        selectableTestRunPanel.populateTransactionLogWith((TestCaseRun) run, (TestCaseRun) baseline, true, null);
    }
}
