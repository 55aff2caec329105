/*
 * Shows a read-only, sortable table of a project's history entries, with the selected entry's
 * commit message in a text area below it. buildContent stacks the history panel above a message
 * panel that is fixed at 100 px high. A selection listener copies model column 3 into messageArea.
 * The first row is preselected when there are entries, so a message shows at once. OK does nothing
 * but return true, the last button is relabelled, and hiding the dialog disposes it.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.plugins.vcs.HistoryEntry;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import org.jfree.ui.DateCellRenderer;

@SuppressWarnings("serial")
public class VcsHistoryDialog extends SimpleDialog {
    private final static MessageSupport messages = MessageSupport.getMessages(VcsHistoryDialog.class);

    /**
     * Given in the constructor and read only when createHistoryPanel builds the table model.
     */
    private List<HistoryEntry> entries;
    private TableModel tableModel;
    /**
     * Shared between createMessagePanel, which makes it read-only, and the table's selection
     * listener, which fills it.
     */
    private JTextArea messageArea = new JTextArea();

    public VcsHistoryDialog(Project project, List<HistoryEntry> entries) {
        super(messages.get("VcsHistoryDialog.dialog.title"),
                messages.get("VcsHistoryDialog.dialog.description", new Object[]{project.getName()}), null, false);
        this.entries = entries;
    }

    private Component createMessagePanel() {
        messageArea.setEditable(false);
        JPanel panel = new SBPanel(new MigLayout("wrap", "8[grow,fill]8", "0[shrink]8[grow,fill]0"));
        panel.add(new JLabel(messages.get("VcsHistoryDialog.prompt.commit.message")));
        panel.add(new CommonJScrollPane(messageArea));
        return panel;
    }

    private Component createHistoryPanel() {
        JPanel panel = new SBPanel(new MigLayout("", "8[grow,fill]8", "8[grow,fill]8"));
        // tableModel is assigned here, before the listener that reads it can fire.
        tableModel = new VcsHistoryTableModel(entries);
        JTable historyTable = new JTable(tableModel);
        historyTable.setAutoCreateRowSorter(true);
        historyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        historyTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events during a selection change are skipped, so the text is set
                // once per final selection.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                int selRow = historyTable.getSelectedRow();
                // With the auto row sorter the view order can differ from the model order. For
                // example, after sorting by date, view row 0 may be model row 4. Column 3 is the
                // model's Message column.
                int idx = historyTable.convertRowIndexToModel(selRow);
                messageArea.setText(String.valueOf(tableModel.getValueAt(idx, 3)));
            }
        });
        // Date cells are shown as year-month-day with 24-hour time to the second.
        historyTable.setDefaultRenderer(Date.class, new DateCellRenderer(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        // Preselecting row 0 fires the listener and fills messageArea. An empty list has no row 0,
        // so this is skipped.
        if (!entries.isEmpty()) {
            historyTable.addRowSelectionInterval(0, 0);
        }
        panel.add(new CommonJScrollPane(historyTable));
        return panel;
    }

    @Override
    protected void modifyButtons() {
        // The last component of the button bar is taken to be the cancel button and is relabelled.
        JButton cancelButton = (JButton) buttons.getComponent(buttons.getComponentCount() - 1);
        cancelButton.setText("Close");
    }

    @Override
    protected Component buildContent() {
        // The history panel takes the remaining height; the message panel is fixed at 100 px, with
        // 8 px gaps.
        JPanel panel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[grow,fill]8[100!,fill]8"));
        panel.add(createHistoryPanel());
        panel.add(createMessagePanel());
        return panel;
    }

    /**
     * There is nothing to apply; the dialog only displays data.
     */
    @Override
    protected boolean handleOk() {
        return true;
    }

    @Override
    protected void afterHide() {
        dispose();
    }

}
