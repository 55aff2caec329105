/*
 * Supplies the test-suite parts of the shared compare view. Runs come from a StoredTestRuns built
 * over the suite's project and shared with the SelectableTestRunPanel. The first baseline is taken
 * from the runs provider, and a chosen run is shown with its baseline in the panel's transaction
 * log.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.history.TestSuiteRun;
import com.eviware.soapui.tools.history.TestRunDiffTool;

import java.util.List;

/**
 * The Compare tab of a test suite: its stored runs with the runs of their test cases. The
 * baseline starts as the one the runs provider keeps for the suite.
 */
public class TestSuiteCompareTestRunView extends AbstractCompareTestRunView {
    private final WsdlTestSuite testSuite;
    private final StoredTestRuns storedRuns;

    public TestSuiteCompareTestRunView(WsdlTestSuite testSuite, LatestRunsProvider latestRunsProvider, TestRunDiffTool diffTool) {
        // The project must be a WsdlProjectPro, or this cast throws ClassCastException before the
        // view is built.
        this(testSuite, new StoredTestRuns((WsdlProjectPro) testSuite.getProject()), latestRunsProvider, diffTool);
    }

    private TestSuiteCompareTestRunView(WsdlTestSuite testSuite, StoredTestRuns storedRuns, LatestRunsProvider latestRunsProvider,
                                        TestRunDiffTool diffTool) {
        super(new SelectableTestRunPanel(storedRuns, diffTool), latestRunsProvider);
        this.testSuite = testSuite;
        this.storedRuns = storedRuns;
    }

    @Override
    protected List<TestSuiteRun> loadRuns(TestRun baseline) {
        return storedRuns.getTestSuiteRuns(testSuite, baseline);
    }

    @Override
    protected TestRun loadInitialBaseline() {
        // Reads the inherited latestRunsProvider field, which the super constructor received, so
        // this relies on that constructor having run.
        return latestRunsProvider.getBaselineRun(testSuite);
    }

    @Override
    protected void showRun(TestRun run, TestRun baseline) {
        // The casts hold only for TestSuiteRun values; a null baseline passes through as null.
        selectableTestRunPanel.populateTransactionLogWith((TestSuiteRun) run, (TestSuiteRun) baseline, true, null);
    }
}
