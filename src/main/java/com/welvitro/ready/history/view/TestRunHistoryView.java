/*
 * Builds the History table by reading, on each reload, the project's own runs and those of every
 * test suite and test case from one StoredTestRuns, with no baseline, and sorting them by start
 * time. The constructor registers the view on the event bus. Each of the three handlers only
 * queues a reload on the Swing event thread, so the table is changed only on that thread, whatever
 * thread posts the message. release unregisters the view, drops the project so later reloads do
 * nothing, and empties the table.
 */
package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.history.ModelItemRunMetaInfo;
import com.eviware.soapui.impl.wsdl.history.TestRun;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.TestRunHistoryUpdatedMessage;
import com.welvitro.ready.history.TestRunFailedMessage;
import com.welvitro.ready.history.TestRunStoppedMessage;
import com.welvitro.ready.history.TransactionLogPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import net.engio.mbassy.listener.Handler;

/**
 * The History tab: every stored run of the project and of its test suites and test cases, newest
 * first. Double-clicking a run opens its item and shows the run's transaction log there.
 */
public class TestRunHistoryView extends SBPanel implements Releasable {
    private static final MessageSupport messages = MessageSupport.getMessages(TestRunHistoryView.class);

    /**
     * Not final: release sets it to null, and reload checks it so that it does nothing afterwards.
     */
    private WsdlProjectPro project;
    private final StoredTestRuns storedRuns;
    private final RunsTableModel tableModel = new RunsTableModel();
    /**
     * Rows index tableModel.runs. No sorter is installed, so view and model order match, although
     * the click handler still converts the index.
     */
    private final JTable table = new JTable(tableModel);

    public TestRunHistoryView(WsdlProjectPro project) {
        super(new BorderLayout());
        this.project = project;
        this.storedRuns = new StoredTestRuns(project);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.getSelectedRow();
                // A single click only selects; a double click with no selected row (row -1) is
                // ignored.
                if (e.getClickCount() == 2 && row >= 0) {
                    openRun(tableModel.runs.get(table.convertRowIndexToModel(row)));
                }
            }
        });
        add(new CommonJScrollPane(table), BorderLayout.CENTER);
        reload();
        EventBus.getEventBus().register(this);
    }

    public void reload() {
        if (project == null) {
            return;
        }
        // A new ArrayList, so the suite and case runs can be appended; the model then keeps this
        // very list.
        List<TestRun> runs = new ArrayList<>(storedRuns.getProjectRuns(null));
        for (TestSuite testSuite : project.getTestSuiteList()) {
            runs.addAll(storedRuns.getTestSuiteRuns(testSuite, null));
            for (TestCase testCase : testSuite.getTestCaseList()) {
                runs.addAll(storedRuns.getTestCaseRuns(testCase, null));
            }
        }
        // Newest first. nullsFirst puts runs without a start time first in ascending order, and
        // reversed moves them to the end. Example: starts 9:00, null, 10:00 become 10:00, 9:00,
        // null.
        runs.sort(Comparator.comparing(TestRun::getStarted, Comparator.nullsFirst(Comparator.naturalOrder())).reversed());
        tableModel.setRuns(runs);
    }

    public int getRunCount() {
        // Counts the rows of the last reload, not the runs in the store.
        return tableModel.getRowCount();
    }

    private void openRun(TestRun run) {
        // The item may have been deleted since the run was stored; then only an error naming the
        // stored item name is shown.
        ModelItem modelItem = storedRuns.findModelItem(run.getModelItemId());
        if (modelItem == null) {
            UISupport.showErrorMessage(messages.get("TestRunHistoryView.ItemGone", run.getModelItemName()));
            return;
        }
        DesktopPanel desktopPanel = UISupport.showDesktopPanel(modelItem);
        // Only a panel that is a TransactionLogPanel can show the log; any other panel is just
        // opened.
        if (desktopPanel instanceof TransactionLogPanel transactionLogPanel) {
            transactionLogPanel.showTransactionLog(run, null);
        }
    }

    private void historyChanged() {
        // Deferred so the store is read and the model changed on the event thread; a reload queued
        // before release finds project null and returns.
        SwingUtilities.invokeLater(this::reload);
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

    @Override
    public void release() {
        EventBus.getEventBus().unregister(this);
        project = null;
        // A fresh empty list, because the model keeps the list it is given instead of copying it.
        tableModel.setRuns(new ArrayList<>());
    }

    private static class RunsTableModel extends AbstractTableModel {
        private static final String[] COLUMNS = {
                messages.get("TestRunHistoryView.Column.Name"), messages.get("TestRunHistoryView.Column.Type"),
                messages.get("TestRunHistoryView.Column.Started"), messages.get("TestRunHistoryView.Column.Status")};
        private List<TestRun> runs = new ArrayList<>();

        void setRuns(List<TestRun> runs) {
            this.runs = runs;
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return runs.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            TestRun run = runs.get(rowIndex);
            return switch (columnIndex) {
                case 0 -> run.getRunName();
                // Runs that are not ModelItemRunMetaInfo leave the Type column empty.
                case 1 -> run instanceof ModelItemRunMetaInfo info ? String.valueOf(info.getMetadata().getType()) : "";
                case 2 -> run.getStarted() == null ? "" : DateUtil.formatFull(run.getStarted());
                // Any column index past 2 shows the status; String.valueOf turns a null status
                // into "null".
                default -> String.valueOf(run.getStatus());
            };
        }
    }
}
