/*
 * Shows the shared changes dialog with an extra commit message section, and commits the checked
 * updates with that message. getDialogSections adds a panel named COMMIT_MESSAGE, which
 * putPanelAccordingToOrder files in that SortingOrder slot. handleOk first asks for confirmation
 * if only some rows are checked. It then runs the commit inside a progress dialog and reports the
 * CommitResult. A successful commit's message is stored under the "VcsSettings@lastCommitMsg"
 * setting.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.CommitResult;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ProgressDialogWithResult;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.Collection;
import java.util.EnumMap;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A VCS integration commit dialog.
 */
@SuppressWarnings("serial")
public class VcsCommitChangesDialog extends VcsChangesDialog {

    /**
     * Read from the message bundle once, when the class loads, and returned by getOkButtonLabel.
     */
    public static final String COMMIT_BUTTON_NAME = messages.get("VcsCommitChangesDialog.Confirmation.button.Label");

    public VcsCommitChangesDialog(WsdlProjectPro project) {
        super(project, messages.get("VcsCommitChangesDialog.Title"), null);
    }

    /**
     * The panel is named COMMIT_MESSAGE so that putPanelAccordingToOrder puts it in that slot and
     * not under END.
     */
    private JPanel createCommitMessageArea() {
        // One column with 8 px side margins: the label row shrinks, and the text row grows and is
        // aligned to the top.
        JPanel panel = new SBPanel(new MigLayout("wrap", "8[grow,fill]8", "8[shrink]8[t,grow]8"));
        infoLabel.setText(messages.get("VcsCommitChangesDialog.Commit.message.field.Name"));
        panel.add(infoLabel);
        panel.add(getInitialCommitMessage());
        panel.setName(SortingOrder.COMMIT_MESSAGE.toString());
        return panel;
    }

    /**
     * Wraps the inherited commitMessageArea and gives the scroll pane a preferred size of 100x200
     * px, so the text area keeps a usable height.
     */
    private CommonJScrollPane getInitialCommitMessage() {
        CommonJScrollPane commentPane = new CommonJScrollPane(commitMessageArea);
        commentPane.setPreferredSize(new Dimension(100, 200));
        return commentPane;
    }

    @Override
    protected EnumMap<SortingOrder, JPanel> getDialogSections() {
        // The parent's sections are kept. The map is an EnumMap, so the message panel's position
        // follows the order of COMMIT_MESSAGE in SortingOrder, not the order panels were inserted.
        EnumMap<SortingOrder, JPanel> sections = super.getDialogSections();
        putPanelAccordingToOrder(sections, createCommitMessageArea());
        return sections;
    }

    @Override
    protected boolean handleOk() {
        // A partial commit needs confirmation. For example, with 2 of 5 rows checked the prompt
        // appears; with all 5 checked it is skipped. Declining returns false without committing.
        if (getSelectedUpdates().size() < changesTableModel.getRowCount()
                && !UISupport.confirm(messages.get("VcsChangesDialog.info.message.message.commit.might.break"), messages.get("VcsChangesDialog.info.message.title.commit.might.break"))) {
            return false;
        }

        // Read on the calling thread before the worker starts, and final so the anonymous worker
        // can capture it.
        final String commitMessage = commitMessageArea.getText();

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ProgressDialogWithResult progressDialog = new ProgressDialogWithResult(messages.get("VcsChangesDialog.Commit.ProgressDialog.Title"),
                messages.get("VcsChangesDialog.Commit.ProgressDialog.Label"), 0, "");

        progressDialog.run(new Worker.WorkerAdapter() {

            @Override
            public Object construct(XProgressMonitor monitor) {
                return commitChanges(getSelectedUpdates(), commitMessage);
            }
        });

        // The result is null when commitChanges caught a VcsIntegrationException and already
        // showed an error, so no result message follows.
        CommitResult commitResult = (CommitResult) progressDialog.getResult();
        if (commitResult != null) {
            showCommitResult(commitResult, commitMessage);
        }
        setCursor(Cursor.getDefaultCursor());

        return true;
    }

    /**
     * SUCCESSFUL shows a generic success text and remembers the message. Any other status shows
     * the integration's own result message.
     */
    private void showCommitResult(CommitResult commitResult, String commitMessage) {
        if (commitResult.getCommitStatus() == CommitResult.CommitStatus.SUCCESSFUL) {
            UISupport.showInfoMessage(messages.get("VcsChangesDialog.Commit.Successful"), messages.get("VcsChangesDialog.Commit.Result"));
            settingsService.setString("VcsSettings@lastCommitMsg", commitMessage);
        } else {
            UISupport.showInfoMessage(commitResult.getResultMessage(), messages.get("VcsChangesDialog.Commit.Result"));
        }
    }

    /**
     * Delegates to vcsIntegration. On VcsIntegrationException it shows an error, logs the
     * exception and returns null, which handleOk treats as nothing to report.
     */
    private CommitResult commitChanges(Collection<VcsUpdate> selectedUpdates, String commitMessage) {
        try {
            return vcsIntegration.commit(selectedUpdates, commitMessage);
        } catch (VcsIntegrationException vcse) {
            UISupport.showErrorMessage(messages.get("VcsChangesDialog.error.message.failed.to.commit"));
            log.error(messages.get("VcsChangesDialog.error.log.message.failed.to.commit"), vcse);
        }
        return null;
    }

    @Override
    public String getOkButtonLabel() {
        return COMMIT_BUTTON_NAME;
    }
}
