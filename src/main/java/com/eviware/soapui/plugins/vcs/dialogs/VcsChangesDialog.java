/*
 * Abstract base for dialogs that show the project's pending local changes in a table next to a
 * commit message area, with a subclass supplying the OK label. The constructor fills the message
 * area, sets the button captions and disables OK. getDialogSections adds the changes table panel,
 * whose selection listener enables OK only while at least one row is selected. Every row is
 * selected when the table is built, so OK starts enabled whenever there are changes.
 * getSelectedUpdates turns the selected row indices back into VcsUpdate objects through the table
 * model.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.welvitro.ready.core.CommitMessageSettingsService;
import com.welvitro.ready.core.ReadyApiServiceLocator;
import com.welvitro.ready.core.SettingsService;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * The dialog to show Changes to commit
 */
public abstract class VcsChangesDialog extends VcsSimpleDialog {
    protected static final MessageSupport messages = MessageSupport.getMessages(VcsChangesDialog.class);
    JLabel infoLabel = new JLabel();
    JUndoableTextArea commitMessageArea;
    VcsUpdateTableModel changesTableModel;
    JTable changesTable;
    protected CommitMessageSettingsService commitMessageSettingsService =
            ReadyApiServiceLocator.getInstance().getInjector()
                    .getInstance(CommitMessageSettingsService.class);
    protected SettingsService settingsService =
            ReadyApiServiceLocator.getInstance().getInjector().getInstance(SettingsService.class);

    public VcsChangesDialog(WsdlProjectPro project, String title, String description) {
        super(project, title, description, null, true);
        commitMessageArea = createCommitMessageArea();
        setPreferredSize(new Dimension(500, 600));
        setOkButtonLabel(getOkButtonLabel());
        setCancelButtonLabel("Close");
        // OK starts disabled and is turned on by the table's selection listener once rows are
        // selected.
        setOkButtonEnabled(false);
    }

    protected JPanel createChangesTablePanel() {
        // The table model is built from the local repository updates for the project through an
        // overridable factory method.
        changesTableModel = createVcsUpdateTableModel(project, vcsIntegration.getLocalRepositoryUpdates(project));
        changesTable = buildChangesTable(changesTableModel);

        changesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                boolean isNotEmpty = changesTable.getSelectedRowCount() > 0;

                setOkButtonEnabled(isNotEmpty);
            }
        });

        JPanel result = new SBPanel(new MigLayout("wrap", "8[grow,fill]8", "8[shrink]8[grow,fill]0[shrink]8"));
        result.add(new CommonJScrollPane(changesTable));

        // Selects every row, for example rows 0 to 2 when there are three changes; the listener is
        // already attached, so this also enables OK.
        if (changesTable.getRowCount() > 0) {
            changesTable.getSelectionModel().setSelectionInterval(0, changesTable.getRowCount() - 1);
        }
        result.setName(SortingOrder.CHANGES_TABLE.toString());
        return result;
    }

    private JUndoableTextArea createCommitMessageArea() {
        JUndoableTextArea commitMessageArea = new JUndoableTextArea();
        commitMessageArea.setText(getInitialCommitMessage());
        return commitMessageArea;
    }

    private String getInitialCommitMessage() {
        // The previous commit message is reused only when the setting says to keep it; otherwise
        // the area starts blank.
        if (commitMessageSettingsService.shouldKeepPreviousCommitMessage()) {
            return commitMessageSettingsService.getPreviousCommitMessage();
        }

        return "";
    }

    /**
     * Subclasses can override this to supply a different table model for the same updates.
     */
    protected VcsUpdateTableModel createVcsUpdateTableModel(WsdlProjectPro project, Collection<VcsUpdate> updateList) {
        return new VcsUpdateTableModel(project, updateList);
    }

    protected Collection<VcsUpdate> getSelectedUpdates() {
        List<VcsUpdate> updateList = new ArrayList<>();
        // Each selected row index is looked up in the table model, so the result holds one update
        // per selected row, in ascending row order.
        for (int rowIndex : changesTable.getSelectedRows()) {
            updateList.add(changesTableModel.getUpdate(rowIndex));
        }

        return updateList;
    }

    @Override
    protected EnumMap<SortingOrder, JPanel> getDialogSections() {
        EnumMap<SortingOrder, JPanel> result = super.getDialogSections();
        putPanelAccordingToOrder(result, createChangesTablePanel());
        return result;
    }

    public abstract String getOkButtonLabel();
}
