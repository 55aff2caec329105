/*
 * One account row inside a provider section. It is bound to a single stored credentials id and to
 * the GitProfileBasePanel that owns it. It reads credentials from GitCredentialStorage, shows the
 * endpoint for enterprise credentials, and handles edit, test and forget. An edit goes through
 * AuthHelper and is then re-tested. A test uses a dialog for simple credential types and the
 * owner's testConnection for the others. Forgetting first looks for workspace projects connected
 * through these credentials, then deletes the stored credentials and asks the owner to drop this
 * row.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.manage;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.plugins.vcs.VcsIntegration;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.integrations.git.GitProviderType;
import com.welvitro.analytics.impl.events.integrations.git.account.EditAccountEvent;
import com.welvitro.analytics.impl.events.integrations.git.account.ForgetAccount;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.readyapi.integrations.common.TestConnectionResult;
import com.welvitro.readyapi.integrations.common.ui.AccountPanel;
import com.welvitro.readyapi.integrations.vcs.git.GitCommandHelper;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;
import com.welvitro.readyapi.integrations.vcs.git.GitRepositoryStorage;
import com.welvitro.readyapi.integrations.vcs.git.auth.AuthHelper;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsTools;
import com.welvitro.readyapi.integrations.vcs.git.auth.EnterpriseProviderCredentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.GitCredentialStorage;
import com.welvitro.readyapi.integrations.vcs.git.ui.GitTestConnectionDialog;
import com.welvitro.soapui.ui.components.FontFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class GitAccountPanel extends AccountPanel<Credentials> {
    private static final String EDIT_ACCOUNT_TITLE = "Edit Account";
    /**
     * Filled with the provider's VCS name and the account name, which bold() wraps in b tags.
     */
    private static final String EDIT_ACCOUNT_MESSAGE_FORMAT = "The %s account %s may be connected to remote repositories. Updating these credentials could break existing connections. Are you sure you want to continue?";
    private static final String CONTINUE_BUTTON_CAPTION = "Continue";

    private final GitProfileBasePanel profilePanel;
    /**
     * Assigned only for enterprise credentials in createAdditionalInfoPanel; onAccountEdited uses
     * it only in that same case.
     */
    private JLabel endpointLabel;

    public GitAccountPanel(UUID credentialsId, GitProfileBasePanel profilePanel) {
        // The owner's shared notification area goes to the base panel, so all rows of one provider
        // use the same area.
        super(credentialsId, profilePanel.getPanelWithNotificationArea());
        this.profilePanel = profilePanel;
    }

    @Override
    protected JPanel createAdditionalInfoPanel(Credentials credentials) {
        // Enterprise credentials carry their own endpoint, which is shown as a label next to the
        // account. Other types keep the base panel's additional info.
        if (credentials instanceof EnterpriseProviderCredentials) {
            JPanel additionalInfoPanel = new SBPanel(new MigLayout("", "0[]0", "0[]0"));
            additionalInfoPanel.setOpaque(false);

            endpointLabel = new JLabel(credentials.getEndpoint());
            endpointLabel.setFont(FontFactory.createRegular());
            endpointLabel.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);

            additionalInfoPanel.add(endpointLabel);
            return additionalInfoPanel;
        } else {
            return super.createAdditionalInfoPanel(credentials);
        }
    }

    @Override
    protected Credentials getCredentials(UUID credentialsId) {
        return GitCredentialStorage.instance().getCredentials(credentialsId);
    }

    @Override
    protected void editAccount(UUID credentialsId) {
        Credentials credentials = getCredentials(credentialsId);
        GitProviderType gitProviderType = CredentialsTools.getGitProviderType(credentials);
        // The analytics event is sent before the edit dialog, so it is tracked even if the edit is
        // not completed.
        Analytics.getAnalyticsManager().trackEvent(new EditAccountEvent(gitProviderType));
        AuthHelper authHelper = new AuthHelper();
        // The row is refreshed and re-tested only when AuthHelper.editAccount returns true.
        if (authHelper.editAccount(EDIT_ACCOUNT_TITLE, String.format(EDIT_ACCOUNT_MESSAGE_FORMAT, credentials.getType().getVcsName(), bold(credentials.getName())),
                credentialsId, CONTINUE_BUTTON_CAPTION, gitProviderType.getName())) {
            onAccountEdited(credentialsId);
        }
    }

    @Override
    protected TestConnectionResult testConnection(UUID credentialsId) {
        // Simple credential types are tested through GitTestConnectionDialog, and null is returned
        // instead of a result. Other types are tested without UI through the owner panel.
        if (getCredentials(credentialsId).getType().isSimple()) {
            new GitTestConnectionDialog(credentialsId).setVisible(true);
            return null;
        }

        return profilePanel.testConnection(credentialsId);
    }

    @Override
    protected void forgetAccount(UUID credentialsId) {
        Credentials credentials = getCredentials(credentialsId);
        GitProviderType gitProviderType = CredentialsTools.getGitProviderType(credentials);
        // Sent with true before the user decides, so it is recorded even if the warning dialog is
        // later cancelled.
        Analytics.getAnalyticsManager().trackEvent(new ForgetAccount(true, gitProviderType));

        // Collects each project that is composite, has Git integration activated, and whose remote
        // URL GitRepositoryStorage maps to this credentials id. Projects with no remote URL are
        // skipped. Every project is cast to WsdlProjectPro, so the workspace list must hold only
        // such projects.
        List<? extends Project> projects = ApplicationEnvironment.getWorkspace().getProjectList();
        List<Project> projectsToDisconnectList = new LinkedList<>();
        GitRepositoryStorage gitRepositoryStorage = GitRepositoryStorage.instance();
        VcsIntegration integration = GitIntegration.INSTANCE;
        for (Project project : projects) {
            if (((WsdlProjectPro) project).isComposite() && integration.isActivatedFor((WsdlProjectPro) project)) {
                String repositoryUrl = GitCommandHelper.getRemoteRepositoryUrl((WsdlProjectPro) project);
                if (repositoryUrl != null && credentialsId.equals(gitRepositoryStorage.getCredentialId(repositoryUrl))) {
                    projectsToDisconnectList.add(project);
                }
            }
        }

        // When projects are affected, the dialog decides. Cancel returns with nothing deleted.
        // Continue deletes the account first and then disconnects each collected project from its
        // remote. When no projects are affected, the account is deleted at once.
        if (projectsToDisconnectList.size() > 0) {
            DeleteAccountWarningDialog dialog = new DeleteAccountWarningDialog(credentials.getName(), projectsToDisconnectList.size());
            dialog.setVisible(true);
            if (!dialog.isCancelled()) {
                deleteAccount(credentialsId);
            } else {
                return;
            }

            for (Project project : projectsToDisconnectList) {
                integration.disconnectFromRemoteRepository((WsdlProjectPro) project);
            }
        } else {
            deleteAccount(credentialsId);
        }
    }

    @Override
    protected void applyTestConnectionResult(TestConnectionResult testConnectionResult) {
        // Status icons of every row in the section are cleared before the base class applies the
        // new result.
        profilePanel.hideStatusIcons();
        super.applyTestConnectionResult(testConnectionResult);
    }

    private String bold(String value) {
        return "<b>" + value + "</b>";
    }

    private void deleteAccount(UUID credentialsId) {
        // Notifications are hidden first. The credentials are then removed from storage, and
        // finally the owner removes this row and updates its header.
        hideAllNotifications();
        GitCredentialStorage.instance().deleteCredentials(credentialsId);
        profilePanel.removeAccount(this);
    }

    private void onAccountEdited(UUID credentialsId) {
        Credentials credentials = getCredentials(credentialsId);
        setUserName(credentials.getName());
        if (credentials instanceof EnterpriseProviderCredentials) {
            endpointLabel.setText(credentials.getEndpoint());
        }
        testConnectionAfterAccountChanged(credentialsId);
    }

    /**
     * Used after an add or an edit. It always runs the owner's non-interactive test, but applies
     * the result to this row only for non-simple types. The result is returned in both cases, and
     * addAccount forwards it to analytics.
     */
    public TestConnectionResult testConnectionAfterAccountChanged(UUID credentialsId) {
        TestConnectionResult connectionResult = profilePanel.testConnection(credentialsId);
        Credentials credentials = getCredentials(credentialsId);
        if (!credentials.getType().isSimple()) {
            applyTestConnectionResult(connectionResult);
        }
        return connectionResult;
    }
}
