/*
 * Asks the user for a branch name, creates that branch for the project selected in the Git panel
 * through the Git integration, then switches the project to it. actionPerformed runs this in a
 * loop and reads the name from the inner dialog after setVisible returns; a null name means the
 * dialog was cancelled or closed and ends the loop. If creating or switching fails, the error is
 * logged and a confirmation dialog offers a retry, which reopens the name dialog filled with the
 * failed name. Before switching, uncommitted changes are saved, discarded and reloaded, but only
 * if the user agrees.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.VcsBranch;
import com.eviware.soapui.plugins.vcs.VcsIntegration;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.ui.GitPanel;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.ConfirmationDialog;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.DiscardChangesOnSwitchBranchConfirmationDialog;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class VcsCreateBranchAction extends AbstractAction {

    private static final MessageSupport messages = MessageSupport.getMessages(VcsCreateBranchAction.class);

    private final GitPanel gitPanel;
    private final VcsIntegration vcsIntegration;

    public VcsCreateBranchAction(GitPanel gitPanel) {
        super(messages.get("VcsCreateBranchAction.Name"));
        this.gitPanel = gitPanel;
        // The integration is always the Git singleton, whatever the panel holds.
        this.vcsIntegration = GitIntegration.INSTANCE;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Starts true so the dialog is shown at least once. Each pass clears it, and only a
        // confirmed retry sets it again.
        boolean isReadyToCreate = true;
        String createdBranchName = null;
        WsdlProjectPro project = gitPanel.getSelectedProject();

        // Without a selected project there is nothing to branch, so no dialog appears.
        if (project == null) {
            return;
        }

        while (isReadyToCreate) {
            isReadyToCreate = false;
            CreateNewBranchDialog createBranchDialog = new CreateNewBranchDialog();
            // On the first pass the name is null and becomes an empty string. After a failed
            // attempt it is the name that failed, so the user can correct it.
            createBranchDialog.setBranchName(StringUtils.defaultString(createdBranchName));
            createBranchDialog.setVisible(true);

            createdBranchName = createBranchDialog.getBranchName();

            // An empty but non-null name is still passed to createBranch. Any failure there is
            // handled by the retry path.
            if (createdBranchName != null) {
                try {
                    VcsBranch currentBranch = vcsIntegration.createBranch(project, createdBranchName);

                    switchBranch(project, currentBranch);
                } catch (VcsIntegrationException | IOException ex) {
                    Logging.logError(ex);

                    ConfirmationDialog confirmationDialog =
                            new ConfirmationDialog.ConfirmationDialogBuilder(
                                    messages.get("VcsCreateBranchAction.Error.Dialog.Title"),
                                    messages.get("VcsCreateBranchAction.Error.Dialog.Question", createdBranchName),
                                    messages.get("VcsCreateBranchAction.Error.Dialog.Retry.Button")
                            ).withSubTitleField(messages.get("VcsCreateBranchAction.Error.Dialog.SubTitle",
                                    createdBranchName)).build();

                    confirmationDialog.setVisible(true);

                    if (confirmationDialog.isConfirmed()) {
                        isReadyToCreate = true;
                    }
                }
            }
        }
    }

    /**
     * If the user declines to discard changes, the method returns without switching, so the new
     * branch exists but is not checked out.
     */
    private void switchBranch(WsdlProjectPro project, VcsBranch branchForRepo) throws IOException {
        if (vcsIntegration.hasUncommittedChanges(project)) {
            ConfirmationDialog dialog = DiscardChangesOnSwitchBranchConfirmationDialog.build();
            dialog.setVisible(true);
            if (!dialog.isConfirmed()) {
                return;
            }

            // The returned project replaces the local one, so the discard, the reload and the
            // final switch all use the saved instance.
            project = VcsUtils.saveProject(project);

            vcsIntegration.discardAllChanges(project);

            VcsUtils.reloadProject(project);
        }

        // Reached either when there are no uncommitted changes or after they have been discarded
        // and the project reloaded.
        vcsIntegration.switchBranch(project, branchForRepo);
    }

    /**
     * Holds the entered name in branchName. The Done button sets it to the field text, while
     * cancel and the window-close event reset it to null, which is the signal actionPerformed
     * tests.
     */
    private class CreateNewBranchDialog extends ReadyApiBaseDialog {

        private static final String dialogTitle = "Create Branch";
        private static final String dialogButtonTitle = "Create Branch";
        private static final int dialogWidth = 600;
        private static final int dialogHeight = 223;
        private final Color borderColor = GlobalStyles.Common.HORIZONTAL_LINE_COLOR;

        private String branchName;
        private TextField branchNameField;

        public CreateNewBranchDialog() {
            super(dialogTitle, new Dimension(dialogWidth, dialogHeight));
        }

        @Override
        public JComponent buildContent() {
            // Wrap after every component, so the title label, the field label and the text field
            // each get their own full-width row.
            JPanel content = new SBPanel(new MigLayout("wrap", "19[grow, fill]19", "16[]8[]4[]38"));
            content.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, borderColor));

            JLabel createNewBranchLabel = new JLabel(
                    messages.get("VcsCreateBranchAction.Create.Branch.Dialog.Create.New.Branch.Text"));
            createNewBranchLabel.setFont(GlobalStyles.Fonts.createSemibold(16));
            content.add(createNewBranchLabel);

            JLabel branchNameLabel = new JLabel(
                    messages.get("VcsCreateBranchAction.Create.Branch.Dialog.Branch.Name.Text"));
            branchNameLabel.setFont(GlobalStyles.Fonts.createRegular(12));
            content.add(branchNameLabel);

            branchNameField = TextFieldFactory.createTextField();
            // Pre-fills the field with whatever branchName holds when the content is built, which
            // is how a retry shows the failed name.
            branchNameField.setText(branchName);
            // Keeps the field's preferred width and fixes its height at 24.
            branchNameField.setPreferredSize(new Dimension((int) branchNameField.getPreferredSize().getWidth(), 24));
            content.add(branchNameField);

            buildButtons();

            this.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    // Closing the window counts as cancelling, so the caller receives null.
                    branchName = null;
                }
            });

            return content;
        }

        protected void buildButtons() {
            JButton doneButton = addDefaultButton();
            doneButton.addActionListener(e -> {
                // The text is copied before dispose and is not trimmed or checked, so it may be
                // empty.
                branchName = branchNameField.getText();
                this.dispose();
            });
            doneButton.setText(dialogButtonTitle);
            addCancelButton();
        }

        @Override
        protected void dialogCancelled() {
            // Clears the name before the base dialog's own cancel handling runs.
            branchName = null;
            super.dialogCancelled();
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public String getBranchName() {
            return branchName;
        }
    }
}
