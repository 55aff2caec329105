/*
 * Fits the shared Compare tab to a project: one StoredTestRuns is made and shared by the list of
 * runs and the transaction log panel, so both read the same project history. A selected run is
 * shown at project level, with its suites, its cases and the diff tool's differences from the
 * baseline.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.ProjectRun;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.tools.history.TestRunDiffTool;

import java.util.List;

/**
 * The Compare tab of a project: its stored runs, each with the runs of its suites and cases.
 */
public class ProjectCompareTestRunView extends AbstractCompareTestRunView {
    private final StoredTestRuns storedRuns;

    public ProjectCompareTestRunView(WsdlProjectPro project, LatestRunsProvider latestRunsProvider, TestRunDiffTool diffTool) {
        this(new StoredTestRuns(project), latestRunsProvider, diffTool);
    }

    private ProjectCompareTestRunView(StoredTestRuns storedRuns, LatestRunsProvider latestRunsProvider, TestRunDiffTool diffTool) {
        // The panel gets the same storedRuns instance that loadRuns reads.
        super(new SelectableTestRunPanel(storedRuns, diffTool), latestRunsProvider);
        this.storedRuns = storedRuns;
    }

    @Override
    protected List<ProjectRun> loadRuns(TestRun baseline) {
        return storedRuns.getProjectRuns(baseline);
    }

    @Override
    protected void showRun(TestRun run, TestRun baseline) {
        // Every listed run comes from loadRuns as a ProjectRun, so both casts hold; differences
        // are always asked for and no item is picked for expanding.
        selectableTestRunPanel.populateTransactionLogWith((ProjectRun) run, (ProjectRun) baseline, true, null);
    }
}
