package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.history.LatestRunsProvider;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.TestRunHistoryUpdatedMessage;
import com.welvitro.ready.history.AfterTestRunMessage;
import com.welvitro.ready.history.TestRunFailedMessage;
import com.welvitro.ready.history.TestRunStoppedMessage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;
import java.util.Objects;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;

/**
 * The Compare tab of a project, test suite or test case: its stored runs, newest first, and the
 * transaction log of the selected run with its differences from the baseline run. Any run can be
 * made the baseline. The list is read again when the history changes, at once while the tab is
 * shown and otherwise when it is shown next.
 */
public abstract class AbstractCompareTestRunView extends SBPanel implements Releasable {
    private static final MessageSupport messages = MessageSupport.getMessages(AbstractCompareTestRunView.class);

    final SelectableTestRunPanel selectableTestRunPanel;
    protected final LatestRunsProvider latestRunsProvider;

    private final DefaultListModel<TestRun> runsModel = new DefaultListModel<>();
    private final JList<TestRun> runsList = new JList<>(runsModel);
    private final JButton setBaselineButton = new JButton(messages.get("AbstractCompareTestRunView.SetBaseline"));
    private TestRun currentBaseline;
    private boolean active;
    private boolean runsOutdated = true;

    protected AbstractCompareTestRunView(SelectableTestRunPanel selectableTestRunPanel, LatestRunsProvider latestRunsProvider) {
        super(new BorderLayout());
        this.selectableTestRunPanel = selectableTestRunPanel;
        this.latestRunsProvider = latestRunsProvider;

        runsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        runsList.setCellRenderer(new RunRenderer());
        runsList.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                showSelectedRun();
            }
        });
        setBaselineButton.setEnabled(false);
        setBaselineButton.addActionListener(e -> makeSelectedRunTheBaseline());
        JButton refreshButton = new JButton(messages.get("AbstractCompareTestRunView.Refresh"));
        refreshButton.addActionListener(e -> reloadRuns());

        JPanel buttons = new SBPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(setBaselineButton);
        buttons.add(refreshButton);
        JPanel runsPanel = new SBPanel(new BorderLayout());
        runsPanel.add(buttons, BorderLayout.NORTH);
        runsPanel.add(new CommonJScrollPane(runsList), BorderLayout.CENTER);

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, runsPanel, selectableTestRunPanel);
        splitPane.setResizeWeight(0.3);
        add(splitPane, BorderLayout.CENTER);

        EventBus.getEventBus().register(this);
    }

    /**
     * The stored runs of the item, newest first; runs of the given baseline's execution are
     * marked as the baseline.
     */
    protected abstract List<? extends TestRun> loadRuns(TestRun baseline);

    /**
     * The baseline kept for the item before this view was opened. Items whose runs provider keeps
     * no baseline for them start without one, until a run is made the baseline here.
     */
    protected TestRun loadInitialBaseline() {
        return null;
    }

    /**
     * Fills the transaction log with the run, compared with the baseline (which may be null).
     */
    protected abstract void showRun(TestRun run, TestRun baseline);

    public TestRun getCurrentBaseline() {
        return currentBaseline;
    }

    public void setTransactionLogActive(boolean active) {
        this.active = active;
        if (active && runsOutdated) {
            reloadRuns();
        }
        selectableTestRunPanel.setTransactionLogActive(active);
    }

    private void reloadRuns() {
        runsOutdated = false;
        if (currentBaseline == null) {
            currentBaseline = loadInitialBaseline();
        }
        TestRun selected = runsList.getSelectedValue();
        runsModel.clear();
        for (TestRun run : loadRuns(currentBaseline)) {
            runsModel.addElement(run);
        }
        int index = 0;
        if (selected != null) {
            for (int i = 0; i < runsModel.size(); i++) {
                if (Objects.equals(runsModel.get(i).getExecutionId(), selected.getExecutionId())) {
                    index = i;
                }
            }
        }
        if (!runsModel.isEmpty()) {
            runsList.setSelectedIndex(index);
        } else {
            selectableTestRunPanel.clearTransactionLog();
        }
        showSelectedRun();
    }

    private void showSelectedRun() {
        TestRun run = runsList.getSelectedValue();
        setBaselineButton.setEnabled(run != null);
        if (run == null) {
            return;
        }
        TestRun baseline = findRun(currentBaseline);
        // A run is not compared with itself.
        showRun(run, baseline != null && Objects.equals(baseline.getExecutionId(), run.getExecutionId()) ? null : baseline);
    }

    /**
     * The listed run of the baseline's execution, which carries the children of that run.
     */
    private TestRun findRun(TestRun baseline) {
        if (baseline == null) {
            return null;
        }
        for (int i = 0; i < runsModel.size(); i++) {
            if (Objects.equals(runsModel.get(i).getExecutionId(), baseline.getExecutionId())) {
                return runsModel.get(i);
            }
        }
        return baseline;
    }

    private void makeSelectedRunTheBaseline() {
        TestRun run = runsList.getSelectedValue();
        if (run != null) {
            latestRunsProvider.setBaselineRun(run);
            currentBaseline = run;
            reloadRuns();
        }
    }

    private void historyChanged() {
        runsOutdated = true;
        if (active) {
            SwingUtilities.invokeLater(() -> {
                if (runsOutdated) {
                    reloadRuns();
                }
            });
        }
    }

    @Handler
    public void handleHistoryUpdated(TestRunHistoryUpdatedMessage message) {
        historyChanged();
    }

    @Handler
    public void handleRunStopped(TestRunStoppedMessage message) {
        historyChanged();
    }

    @Handler
    public void handleRunFailed(TestRunFailedMessage message) {
        historyChanged();
    }

    @Handler
    public void handleAfterRun(AfterTestRunMessage message) {
        historyChanged();
    }

    @Override
    public void release() {
        EventBus.getEventBus().unregister(this);
        runsModel.clear();
        selectableTestRunPanel.clearTransactionLog();
    }

    private static class RunRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            TestRun run = (TestRun) value;
            String text = run.getRunName() + " - " + (run.getStarted() == null ? "" : DateUtil.formatFull(run.getStarted()))
                    + " [" + run.getStatus() + "]" + (run.isBaseline() ? " " + messages.get("AbstractCompareTestRunView.BaselineMark") : "");
            return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        }
    }
}
