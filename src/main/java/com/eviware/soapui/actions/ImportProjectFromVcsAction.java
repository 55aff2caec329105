/*
 * Workspace action that imports a project from a Git repository by chaining three dialogs:
 * choosing a Git profile, choosing a repository, then cloning to a chosen location. All three work
 * on the same GitRepositoryInfo, so each step sees what the earlier steps filled in. A
 * VcsIntegrationException from any step is logged and reported to the user.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.vcs.GitRepositoryInfo;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.dialogs.CloneToLocationDialog;
import com.eviware.soapui.plugins.vcs.dialogs.SelectGitProfileDialog;
import com.eviware.soapui.plugins.vcs.dialogs.SelectGitRepositoryDialog;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ActionConfiguration(targetType = Workspace.class)
public class ImportProjectFromVcsAction extends AbstractSoapUIAction<WorkspaceImpl> {
    private static final MessageSupport messages = MessageSupport.getMessages(ImportProjectFromVcsAction.class);
    private static Logger logger = LoggerFactory.getLogger(ImportProjectFromVcsAction.class);

    /**
     * Identifier of this action as a public constant.
     */
    public static final String SOAPUI_ACTION_ID = "ImportProjectFromVcsAction";

    public ImportProjectFromVcsAction() {
        super(messages.get("ImportProjectFromVcsAction.Name"),
                messages.get("ImportProjectFromVcsAction.Name"));
    }

    public void perform(WorkspaceImpl workspace, Object o) {
        try {
            // The import is tracked before any dialog opens, so cancelled attempts are counted as
            // well.
            Analytics.trackAction(ReadyApiActions.IMPORT_PROJECT_FROM_REMOTE_REPO);
            GitRepositoryInfo repositoryInfo = new GitRepositoryInfo();
            if (!SelectGitProfileDialog.selectProfileForImport(repositoryInfo)) {
                return;
            }
            // Repository selection is offered only if the chosen profile supplied a credentials
            // id; otherwise the action ends without a message.
            if (repositoryInfo.getCredentialsId() != null) {
                if (SelectGitRepositoryDialog.selectRepository(repositoryInfo)) {
                    CloneToLocationDialog cloneDialog = new CloneToLocationDialog(workspace, repositoryInfo);
                    UISupport.showDialog(cloneDialog);
                }
            }
        } catch (VcsIntegrationException e) {
            // The user sees a short message pointing to the logs, while the log entry keeps the
            // exception.
            String msg = messages.get("ImportProjectFromVcsAction.Error.FailedToImportProject");
            UISupport.showErrorMessage(msg + " " + messages.get("ImportProjectFromVcsAction.Info.SeeLogsForDetails"));
            logger.error(msg, e);
        }
    }

    @Override
    public boolean shouldBeEnabledFor(WorkspaceImpl target) {
        return true;
    }
}
