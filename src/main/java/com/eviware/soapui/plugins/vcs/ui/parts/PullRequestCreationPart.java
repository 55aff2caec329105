/*
 * Provides a button that opens the remote provider's pull-request page for the selected project.
 * updatePanelContent stores the project, its remote URL and the cached credentials, and enables
 * the button only when credentials exist and are not of a simple type. On click, the action trims
 * a trailing ".git" from the URL, pushes any commits ahead of the remote, builds the pull-request
 * URL and opens it in the default browser. Analytics are sent only when the browser was opened.
 */
package com.eviware.soapui.plugins.vcs.ui.parts;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.CommitResult;
import com.eviware.soapui.plugins.vcs.VcsBranchStatus;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.ui.GitPanelPart;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GitDialogStyle;
import com.welvitro.ready.util.PlatformUtils;
import com.welvitro.readyapi.integrations.vcs.git.GitCommandHelper;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsCache;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class PullRequestCreationPart implements GitPanelPart {

    private final static MessageSupport messages = MessageSupport.getMessages(PullRequestCreationPart.class);
    private static final String PART_ID = "PULL_REQUEST_CREATION";
    private static final String CONNECTION_ERROR_MESSAGE = "Unable to connect to the provider";

    /**
     * The action reads these fields as last set by updatePanelContent.
     */
    private WsdlProjectPro project;
    private JButton pullRequestButton;
    private String remoteUrl;
    private Credentials credentials;

    @Override
    public String getId() {
        return PART_ID;
    }

    @Override
    public JPanel createContent() {
        JPanel panel = new SBPanel(new MigLayout("wrap", "20[grow, fill]20", "16[]0"));
        panel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, GitDialogStyle.SEPARATOR_COLOR));
        pullRequestButton = SBButtonBuilder.createSecondaryButton()
                .setAction(new PullRequestAction())
                .build();
        panel.add(pullRequestButton);
        return panel;
    }

    @Override
    public void updatePanelContent(WsdlProjectPro project) {
        this.project = project;
        this.remoteUrl = GitCommandHelper.getRemoteRepositoryUrl(project);
        this.credentials = CredentialsCache.findCredentials(remoteUrl);
        // Null credentials or a simple credential type disable the button and show an explanatory
        // tooltip.
        if (credentials == null || credentials.getType().isSimple()) {
            pullRequestButton.setEnabled(false);
            pullRequestButton.setToolTipText(messages.get("PullRequestCreationPart.PullRequestButton.ToolTip"));
        } else {
            pullRequestButton.setEnabled(true);
            pullRequestButton.setToolTipText("");
        }
    }

    @Nullable
    @Override
    public Object getData() {
        return null;
    }

    private class PullRequestAction extends AbstractAction {
        public PullRequestAction() {
            super(messages.get("PullRequestCreationPart.PullRequestButton.Text"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // For example, "team/repo.git" becomes "team/repo". The trimmed value is stored back
            // into the field and stays trimmed until the next update.
            if (remoteUrl.endsWith(".git")) {
                remoteUrl = remoteUrl.substring(0, remoteUrl.length() - ".git".length());
            }
            if (createPullRequest(project, remoteUrl, credentials)) {
                VcsUtils.sendAnalyticsActionGitDialog("Pull Request");
            }
        }

        private boolean createPullRequest(WsdlProjectPro project, String repositoryUrl, Credentials credentials) {
            // A null status is treated as the branch having no remote counterpart, which is
            // reported and aborts the action.
            VcsBranchStatus status = GitIntegration.INSTANCE.getBranchStatus(project);
            if (status == null) {
                UISupport.showInfoMessage(messages.get("GitIntegration.CreatePullRequest.BranchHaeNotRemoteOne"));
                return false;
            }

            // Local commits that are ahead of the remote are pushed first. A failed push shows its
            // message and aborts before any URL is built.
            if (status.getAheadCommitCount() > 0) {
                CommitResult result = GitIntegration.INSTANCE.pushToRemote(project);
                if (result.getCommitStatus() == CommitResult.CommitStatus.FAILED) {
                    UISupport.showInfoMessage(result.getResultMessage());
                    return false;
                }
            }

            // Without desktop support the method returns false and shows no message.
            if (Desktop.isDesktopSupported()) {
                try {
                    String pullRequestUrl = GitCommandHelper.buildPullRequestUrl(project, repositoryUrl, credentials);
                    // A blank URL from the helper aborts quietly.
                    if (StringUtils.isBlank(pullRequestUrl)) {
                        return false;
                    }
                    PlatformUtils.openDefaultBrowser(new URI(pullRequestUrl));
                    return true;
                } catch (URISyntaxException | IOException e) {
                    UISupport.showErrorMessage(e);
                }
            }
            return false;
        }
    }


}
