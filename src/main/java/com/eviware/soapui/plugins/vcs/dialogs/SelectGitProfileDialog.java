/*
 * Presents the user's stored Git accounts and, in some flows, an option to use a local repository
 * without credentials, then hands the choice back through a GitRepositoryInfo. Each static entry
 * point builds a dialog, optionally sets the caption, description and action of the local-repo
 * row, shows it, and reads the cancelled flag and selected id once showDialog returns. Each
 * account row's button and the local-repo button route through selectAccount, which records the
 * id, clears the cancelled flag and disposes the dialog. The account list is rebuilt from
 * GitCredentialStorage when the content is built and again after the preferences page for Git is
 * opened.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.impl.actions.ImportCompositeWsdlProjectAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.GitRepositoryInfo;
import com.eviware.soapui.plugins.vcs.VcsIntegration;
import com.eviware.soapui.plugins.vcs.actions.CreateLocalRepositoryAction;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GitDialogStyle;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.GitCredentialStorage;
import com.welvitro.readyapi.integrations.vcs.git.ui.GitBaseDialog;
import com.welvitro.soapui.ui.components.LabelFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.UUID;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Allows to choose between existing Git profiles or create/import.
 */
public class SelectGitProfileDialog extends GitBaseDialog {
    private static final String DIALOG_TITLE = "Configure Git";
    private static final String IMPORT_REPO_CAPTION = "Import a local repo";
    private static final String IMPORT_REPO_DESCRIPTION = "Import a local repo without authorization.";
    private static final String NEW_REPO_CAPTION = "New local repo";
    private static final String NEW_REPO_DESCRIPTION = "Create a local repo without authorization.";
    private static final String CHOOSE_ACCOUNT_TITLE = "Choose account";
    private static final String MORE_OPTIONS_TITLE = "More options";
    private static final String ACCOUNT_TYPE_FORMAT = "{0} account";
    private static final String ADD_MANAGE_ACCOUNTS_CAPTION = "Add & Manage Accounts";
    private static final String CREATE_BUTTON_CAPTION = "Create";
    private static final String IMPORT_BUTTON_CAPTION = "Import";
    private static final String USE_ACCOUNT_CAPTION = "Use Account";
    private static final int DIALOG_WIDTH = 800;
    private static final int DIALOG_HEIGHT = 600;

    private JPanel accountsPanel;
    private UUID selectedCredentialsId;
    /**
     * Starts true so that closing the dialog any way other than selectAccount, such as the
     * window's close control, makes the entry points report no selection.
     */
    private boolean cancelled = true;
    private String localRepoCaption;
    private String localRepoDescription;
    private WsdlProjectPro project;
    /**
     * Stays null when no local-repo option applies, and buildContent then leaves out the whole
     * More options section.
     */
    private LocalRepoAction localRepoAction;

    private SelectGitProfileDialog() {
        super(DIALOG_TITLE, new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
    }

    /**
     * Selects Git profile for new local repository import.
     *
     * @return true if the user made a selection.
     */
    public static boolean selectProfileForImport(GitRepositoryInfo repositoryInfo) {
        SelectGitProfileDialog dialog = new SelectGitProfileDialog();
        dialog.localRepoCaption = IMPORT_REPO_CAPTION;
        dialog.localRepoDescription = IMPORT_REPO_DESCRIPTION;
        // The action is an inner class, so it is created through the dialog instance it belongs
        // to; it is set before the dialog is shown because buildContent reads it.
        dialog.localRepoAction = dialog.new ImportLocalRepoAction();

        UISupport.showDialog(dialog);
        if (dialog.cancelled) {
            return false;
        }
        // The id is null when the user picked the local-repo option, since that path calls
        // selectAccount with null.
        repositoryInfo.setCredentialsId(dialog.selectedCredentialsId);
        return true;
    }

    /**
     * Selects Git profile for sharing a project.
     *
     * @return true if the user made a selection.
     */
    public static boolean selectProfileForShare(GitRepositoryInfo repositoryInfo, WsdlProjectPro project) {
        VcsIntegration gitIntegration = GitIntegration.INSTANCE;
        SelectGitProfileDialog dialog = new SelectGitProfileDialog();
        dialog.project = project;
        // When Git is already active for the project, no local-repo action is set, so the dialog
        // offers only the account choice.
        if (!gitIntegration.isActivatedFor(project)) {
            dialog.localRepoCaption = NEW_REPO_CAPTION;
            dialog.localRepoDescription = NEW_REPO_DESCRIPTION;
            dialog.localRepoAction = dialog.new CreateLocalRepoAction();
        }

        UISupport.showDialog(dialog);
        if (dialog.cancelled) {
            return false;
        }
        repositoryInfo.setCredentialsId(dialog.selectedCredentialsId);
        return true;
    }

    private void closeDialog() {
        dispose();
    }

    /**
     * A null id means the local-repo option was chosen; in both cases the result counts as a
     * selection rather than a cancel.
     */
    private void selectAccount(UUID id) {
        selectedCredentialsId = id;
        cancelled = false;

        closeDialog();
    }

    @Override
    protected Color getDefaultBackgroundColor() {
        return GitDialogStyle.BACKGROUND_COLOR;
    }

    @Override
    public JComponent buildContent() {
        JPanel mainPanel = (JPanel) super.buildContent();
        // The three row slots hold the title bar, the growing scrollable account list and the
        // optional More options section, in that order.
        mainPanel.setLayout(new MigLayout("wrap", "0[grow,fill]0", "0[]0[grow,fill]0[]0"));

        // Accounts list
        JPanel selectProfilePanel = new SBPanel(new MigLayout("", "19[grow,fill]push[]19", "16[grow, fill]12"));
        selectProfilePanel.add(LabelFactory.createTitle(CHOOSE_ACCOUNT_TITLE));
        selectProfilePanel.add(
                SBButtonBuilder.createSecondaryButton()
                        .setAction(new AddAndManageAccountButtonAction())
                        .build());
        mainPanel.add(selectProfilePanel);

        accountsPanel = new SBPanel(new MigLayout("wrap", "19[grow,fill]11", "0[]8"));
        // accountsPanel has to exist before this call, because refreshAccountList clears and fills
        // that field.
        refreshAccountList();

        CommonJScrollPane scrollPanel = new CommonJScrollPane(accountsPanel);
        // The 8-pixel right border in the background color spaces the scrolled rows from the
        // dialog edge.
        scrollPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 8, getDefaultBackgroundColor()));
        mainPanel.add(scrollPanel);

        // More options
        if (localRepoAction != null) {
            JPanel moreOptionsPanel = new SBPanel(new MigLayout("wrap", "19[grow,fill]19", "8[]8[]20"));
            moreOptionsPanel.add(LabelFactory.createTitle(MORE_OPTIONS_TITLE));

            JPanel localRepositoryPanel =
                    new SBPanel(new MigLayout("", "0[grow,fill]push[]20", "8[]8"));
            localRepositoryPanel.setBorder(BorderFactory.createLineBorder(GitDialogStyle.SECONDARY_BORDER_COLOR));

            localRepositoryPanel.add(createInfoPanel(localRepoCaption, localRepoDescription));
            localRepositoryPanel.add(SBButtonBuilder.createSecondaryButton()
                    .setAction(localRepoAction)
                    .build());

            moreOptionsPanel.add(localRepositoryPanel);
            moreOptionsPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, GitDialogStyle.BORDER_COLOR));

            mainPanel.add(moreOptionsPanel);
        }

        return mainPanel;
    }

    /**
     * Clears all rows and adds one per stored credential id, so calling it again reflects accounts
     * added or removed in the preferences.
     */
    private void refreshAccountList() {
        accountsPanel.removeAll();
        // Each id is looked up again to get its Credentials; with no stored ids the panel stays
        // empty and only the header and More options remain.
        for (UUID credentialsId : GitCredentialStorage.instance().getCredentialsIdList()) {
            Credentials credentials = GitCredentialStorage.instance().getCredentials(credentialsId);
            addAccountRow(accountsPanel, credentials, credentialsId);
        }

        // The panel may already be on screen when this runs, so layout, revalidation and repaint
        // make the new rows appear.
        accountsPanel.doLayout();
        accountsPanel.revalidate();
        accountsPanel.repaint();
    }

    private JPanel createInfoPanel(String caption, String description) {
        JPanel infoPanel = new SBPanel(new MigLayout("wrap", "17[grow,fill]17", "0[]8[]0"));

        infoPanel.add(LabelFactory.createSubTitle(caption));
        infoPanel.add(LabelFactory.createDefaultLabel(description));

        return infoPanel;
    }

    private void addAccountRow(JPanel containerPane, Credentials credentials, UUID credentialsId) {
        JPanel accountPanel = new SBPanel(new MigLayout("", "8[grow,fill]push[]20", "8[]8"));
        accountPanel.setBorder(BorderFactory.createLineBorder(GitDialogStyle.SECONDARY_BORDER_COLOR));

        // The title is the credential type's VCS name put into "{0} account", so a type named N
        // shows as "N account", and the stored credential name is shown beneath it.
        accountPanel.add(createInfoPanel(MessageFormat.format(ACCOUNT_TYPE_FORMAT, credentials.getType().getVcsName()), credentials.getName()));
        accountPanel.add(
                SBButtonBuilder.createPrimaryButton()
                        .setAction(new SelectThisAccountAction(credentialsId))
                        .setText(USE_ACCOUNT_CAPTION)
                        .build()
        );

        containerPane.add(accountPanel);
    }

    private class ImportLocalRepoAction extends LocalRepoAction {
        public ImportLocalRepoAction() {
            super(IMPORT_BUTTON_CAPTION);
        }

        @Override
        protected void performInternalAction(ActionEvent e) {
            new ImportCompositeWsdlProjectAction(true).perform(ApplicationEnvironment.getWorkspace(), null);
        }
    }

    private class CreateLocalRepoAction extends LocalRepoAction {
        public CreateLocalRepoAction() {
            super(CREATE_BUTTON_CAPTION);
        }

        @Override
        protected void performInternalAction(ActionEvent e) {
            new CreateLocalRepositoryAction(project).actionPerformed(e);
        }
    }

    private abstract class LocalRepoAction extends AbstractAction {

        public LocalRepoAction(String caption) {
            super(caption);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Marks the dialog as a non-cancelled selection with no credentials and disposes it
            // before the import or create step runs, so the entry point returns true with a null
            // credentials id.
            selectAccount(null);
            setVisible(false);
            performInternalAction(e);
        }

        protected abstract void performInternalAction(ActionEvent e);
    }

    private class AddAndManageAccountButtonAction extends AbstractAction {
        public AddAndManageAccountButtonAction() {
            super(ADD_MANAGE_ACCOUNTS_CAPTION);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Opens the preferences on the Git page, then rebuilds the list once show returns so
            // any account added there gets its own row.
            SoapUIPreferencesAction.getInstance().show("Git");
            SelectGitProfileDialog.this.refreshAccountList();
        }
    }

    private class SelectThisAccountAction extends AbstractAction {
        private final UUID accountId;

        public SelectThisAccountAction(UUID accountId) {
            super(USE_ACCOUNT_CAPTION);
            this.accountId = accountId;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Each row's action carries its own credentials id, so selecting it passes exactly
            // that row's id back to the caller.
            SelectGitProfileDialog.this.selectAccount(accountId);
        }
    }
}
