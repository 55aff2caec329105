/*
 * Builds the log of one stored run at project, suite or case level in a ClientTransactionLogView.
 * Each populateTransactionLogWith packs its work into a Runnable handed to populate, which runs it
 * at once while the log is active and otherwise keeps it as the pending request. Every population
 * first empties the log and the tile list, adds a header line, then the tiles of the suites and
 * cases with their step lines, then differences or a note about the missing baseline, and finally
 * expands only the tiles on the selected item's path. Stored model item ids are turned into
 * current items through storedRuns.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.history.ProjectRun;
import com.eviware.soapui.impl.wsdl.history.TestCaseRun;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.impl.wsdl.history.TestStepHistoryMessageExchange;
import com.eviware.soapui.impl.wsdl.history.TestSuiteRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.tools.history.TestRunDiffTool;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The transaction log of one stored run, optionally with its differences from a baseline run.
 * While the log is not active (its tab is not shown), the last request to fill it waits and is
 * carried out when it becomes active.
 */
public class SelectableTestRunPanel extends SBPanel {
    private static final MessageSupport messages = MessageSupport.getMessages(SelectableTestRunPanel.class);

    private final StoredTestRuns storedRuns;
    private final TestRunDiffTool diffTool;
    private final ClientTransactionLogView logView = new ClientTransactionLogView();
    /**
     * The run tiles added by the current population, in order; expandOnly works on these and
     * clearing the log empties it.
     */
    private final List<InspectableTilePanel> tiles = new ArrayList<>();
    private boolean transactionLogActive;
    /**
     * At most one request waits; a newer one replaces it, so only the last selection is built.
     */
    private Runnable pendingPopulation;

    SelectableTestRunPanel(StoredTestRuns storedRuns, TestRunDiffTool diffTool) {
        super(new BorderLayout());
        this.storedRuns = storedRuns;
        this.diffTool = diffTool;
        add(new CommonJScrollPane(logView), BorderLayout.CENTER);
    }

    public void clearTransactionLog() {
        // Drops the waiting request too, so that activating the log later does not refill a log
        // that was cleared.
        pendingPopulation = null;
        tiles.clear();
        logView.clear();
    }

    public boolean isTransactionLogActive() {
        return transactionLogActive;
    }

    public void setTransactionLogActive(boolean active) {
        this.transactionLogActive = active;
        if (active && pendingPopulation != null) {
            Runnable population = pendingPopulation;
            // Cleared before running, so the same request is not carried out a second time.
            pendingPopulation = null;
            population.run();
        }
    }

    private void populate(Runnable population) {
        if (transactionLogActive) {
            population.run();
        } else {
            pendingPopulation = population;
        }
    }

    public void populateTransactionLogWith(ProjectRun run, ProjectRun baseline, boolean showDiffs, ModelItem selectedItem) {
        populate(() -> {
            clearLog();
            addRunHeader(run);
            // Without a baseline every suite is compared with null, so no suite differences are
            // produced.
            List<TestSuiteRun> baselineSuites = baseline == null ? List.of() : baseline.getTestSuiteRuns();
            for (TestSuiteRun suiteRun : run.getTestSuiteRuns()) {
                // The baseline suite is the first one with the same model item id; a suite that
                // did not run in the baseline gets null and shows no differences.
                TestSuiteRun baselineSuite = baselineSuites.stream()
                        .filter(b -> b.getModelItemId().equals(suiteRun.getModelItemId())).findFirst().orElse(null);
                addTestSuiteRun(suiteRun, baselineSuite, showDiffs, storedRuns.findModelItem(run.getModelItemId()));
            }
            addBaselineNote(baseline, showDiffs);
            expandOnly(selectedItem);
        });
    }

    public void populateTransactionLogWith(TestSuiteRun run, TestSuiteRun baseline, boolean showDiffs, ModelItem selectedItem) {
        populate(() -> {
            clearLog();
            addRunHeader(run);
            // A suite-level log has no enclosing item, so the suite's tile sits at the top level.
            addTestSuiteRun(run, baseline, showDiffs, null);
            addBaselineNote(baseline, showDiffs);
            expandOnly(selectedItem);
        });
    }

    public void populateTransactionLogWith(TestCaseRun run, TestCaseRun baseline, boolean showDiffs, ModelItem selectedItem) {
        populate(() -> {
            clearLog();
            addRunHeader(run);
            addTestCaseRun(run, null);
            // At case level the diff tool is not used; the only difference reported is a changed
            // status, as one diff line, e.g. a baseline that passed and a run that failed.
            if (showDiffs && baseline != null && baseline.getStatus() != run.getStatus()) {
                logView.addMessage(messages.get("SelectableTestRunPanel.StatusChanged", run.getModelItemName(),
                        baseline.getStatus(), run.getStatus()), true, null);
            }
            addBaselineNote(baseline, showDiffs);
            expandOnly(selectedItem);
        });
    }

    private void clearLog() {
        tiles.clear();
        logView.clear();
    }

    private void addRunHeader(TestRun run) {
        logView.addMessage(messages.get("SelectableTestRunPanel.RunHeader", run.getRunName(),
                run.getStarted() == null ? "" : DateUtil.formatFull(run.getStarted()), run.getStatus()), false, null);
    }

    private void addBaselineNote(TestRun baseline, boolean showDiffs) {
        // The note is added only when differences were asked for; a null baseline with showDiffs
        // false adds nothing.
        if (showDiffs && baseline == null) {
            logView.addMessage(messages.get("SelectableTestRunPanel.NoBaseline"), false, null);
        }
    }

    private void addTestSuiteRun(TestSuiteRun suiteRun, TestSuiteRun baseline, boolean showDiffs, ModelItem enclosing) {
        ModelItem suite = storedRuns.findModelItem(suiteRun.getModelItemId());
        ModelItem owner = enclosing;
        // A suite that is no longer in the project gets a plain line instead of a tile, and its
        // case runs go into the enclosing item's tile.
        if (suite != null) {
            tiles.add(logView.addRunTile(suite, suiteRun.getModelItemName() + " [" + suiteRun.getStatus() + "]", enclosing, false));
            owner = suite;
        } else {
            logView.addMessage(suiteRun.getModelItemName() + " [" + suiteRun.getStatus() + "]", false, enclosing);
        }
        for (TestCaseRun caseRun : suiteRun.getTestCaseRuns()) {
            addTestCaseRun(caseRun, owner);
        }
        // The differences are added after the case entries, inside the suite's tile when it has
        // one.
        if (showDiffs && baseline != null) {
            for (String diff : diffTool.produceDiff(suiteRun, baseline)) {
                logView.addMessage(diff, true, owner);
            }
        }
    }

    private void addTestCaseRun(TestCaseRun caseRun, ModelItem enclosing) {
        ModelItem testCase = storedRuns.findModelItem(caseRun.getModelItemId());
        ModelItem owner = enclosing;
        String title = caseRun.getModelItemName() + " [" + caseRun.getStatus() + "]";
        if (testCase != null) {
            tiles.add(logView.addRunTile(testCase, title, enclosing, false));
            owner = testCase;
        } else {
            logView.addMessage(title, false, enclosing);
        }
        // Each step run adds a line with its name and time taken, followed by its own messages; a
        // step without a model item gets an empty name.
        for (TestStepHistoryMessageExchange stepRun : caseRun.getTestStepRuns()) {
            String stepName = stepRun.getModelItem() == null ? "" : stepRun.getModelItem().getName();
            logView.addMessage(messages.get("SelectableTestRunPanel.StepRun", stepName, stepRun.getTimeTaken()), false, owner);
            for (String message : stepRun.getMessages()) {
                logView.addMessage(message, false, owner);
            }
        }
    }

    /**
     * Expands the tiles of the selected item and of the items that hold it, and collapses the
     * others; with no selection all tiles stay as they are.
     */
    private void expandOnly(ModelItem selectedItem) {
        if (selectedItem == null) {
            return;
        }
        Set<ModelItem> path = new HashSet<>();
        // The path holds the selected item and every ancestor reached through getParent; selecting
        // a test case thus expands its tile and its suite's tile and collapses the tiles of other
        // suites and cases.
        for (ModelItem item = selectedItem; item != null; item = item.getParent()) {
            path.add(item);
        }
        for (InspectableTilePanel tile : tiles) {
            if (path.contains(tile.getAssociatedItem())) {
                tile.expand();
            } else {
                tile.collapse();
            }
        }
    }
}
