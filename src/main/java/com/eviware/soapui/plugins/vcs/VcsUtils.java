/*
 * Static helpers that drive Git for a composite project through the single GitIntegration
 * instance. They activate version control, connect a remote repository using credentials the user
 * picks, make a first commit when history is empty, report analytics, map a repository file to its
 * model item, and save or reload a project. Activation and remote setup follow the same order:
 * check that the project is composite, ask for repository info, activate, set up the remote, then
 * either record an analytics event or show an error. saveProject and reloadProject hand back the
 * project instance to use after saving or reloading.
 */
package com.eviware.soapui.plugins.vcs;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.tree.nodes.support.EmptyModelItem;
import com.eviware.soapui.plugins.vcs.dialogs.VcsHistoryDialog;
import com.eviware.soapui.plugins.vcs.events.RebuildGitPanelMessage;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.ProgressDialogWithResult;
import com.eviware.soapui.support.xml.XmlUtils;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.api.ParameterType;
import com.welvitro.analytics.impl.events.integrations.git.VcsConnectLocalRepoToRemoteRepoEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;
import com.welvitro.readyapi.integrations.vcs.git.provider.ProviderFactory;
import com.welvitro.readyapi.integrations.vcs.git.ui.ConfigureGitPreferencesDialog;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Node;

/**
 * Utility class for common logic for GIT actions
 */
public class VcsUtils {

    /**
     * Localised texts for the error messages and the initial commit message used below.
     */
    private static final MessageSupport vcsMessages = MessageSupport.getMessages(VcsUtils.class);
    /**
     * Every activation, history, remote and commit call in this class, except sendAnalyticsAction
     * and showFullCommitHistory, goes through this integration.
     */
    private final static VcsIntegration vcsIntegration = GitIntegration.INSTANCE;

    /**
     * Activates version control for a composite project and returns whether that succeeded. With
     * notOpenDialog true it only calls activateFor, with no dialogs and no remote setup. Otherwise
     * it asks for repository info, and a null answer returns false before anything is activated.
     * If activation succeeds and no credentials were chosen, it returns true with only a local
     * repository. With credentials it also connects the remote and returns the result of that
     * setup.
     */
    public static boolean activateAnyVcsForProject(WsdlProjectPro project, boolean notOpenDialog) {
        // A null or non-composite project is rejected before any dialog is shown.
        if (project == null || !project.isComposite()) {
            return false;
        }

        if (notOpenDialog) {
            if (vcsIntegration.activateFor(project) == ActivationStatus.SUCCESSFUL) {
                return true;
            }
            return false;
        }

        // The preferences dialog opens only while Git preferences are not enabled. Its outcome is
        // not checked, so the flow continues either way.
        if (!ConfigureGitPreferencesDialog.isGitPreferencesEnabled()) {
            UISupport.showDialog(new ConfigureGitPreferencesDialog());
        }

        sendAnalyticsAction(ReadyApiActions.OPEN_REMOTE_REPOSITORY_SETTINGS_DIALOG, project);

        GitRepositoryInfo repositoryInfo = GitUserInteractions.getRepositoryInfoFromUser(project);
        if (repositoryInfo == null) {
            return false;
        }
        if (vcsIntegration.activateFor(project) == ActivationStatus.SUCCESSFUL) {
            UISupport.refreshMenu();
            UUID credentialsId = repositoryInfo.getCredentialsId();
            if (credentialsId == null) {
                return true;
            }
            // Credentials come from the provider built for the chosen credentials id and are
            // passed along with the repository identifier.
            boolean isSetup = vcsIntegration.setupRemoteRepository(project, repositoryInfo
                    .getRepositoryIdentifier(), ProviderFactory.createProvider(credentialsId).getGitCredentials
                    (credentialsId));
            if (isSetup) {
                Analytics.getAnalyticsManager().trackEvent(
                        new VcsConnectLocalRepoToRemoteRepoEvent(ParameterType.ProductArea.UNKNOWN));
            } else {
                UISupport.showErrorMessage(vcsMessages.get("VcsUtils.Create.Project.Warning"));
            }
            return isSetup;
        } else {
            return false;
        }
    }

    /**
     * Remote variant: a choice without credentials ends in false here.
     */
    public static boolean addRemoteRepositoryForVcs(WsdlProjectPro project) {
        return addRemoteOrLocalRepositoryForVcs(project, true);
    }

    /**
     * Connects the project to a repository the user picks and returns whether it ended up usable.
     * An activated project that already has a remote returns true at once, with no dialogs. With
     * no credentials id, the local variant only rebuilds the Git panel and returns true, while the
     * remote variant falls through to false. With credentials it activates, sets up the remote,
     * commits once if history is empty and rebuilds the panel. Activation failure and setup
     * failure each show their own error.
     */
    public static boolean addRemoteOrLocalRepositoryForVcs(WsdlProjectPro project, boolean isRemote) {
        if (project == null || !project.isComposite()) {
            return false;
        }

        if (vcsIntegration.isActivatedFor(project) && vcsIntegration.hasRemoteRepository(project)) {
            return true;
        }

        sendAnalyticsAction(ReadyApiActions.OPEN_REMOTE_REPOSITORY_SETTINGS_DIALOG, project);

        GitRepositoryInfo repositoryInfo = GitUserInteractions.getRepositoryInfoFromUser(project);
        if (repositoryInfo == null) {
            return false;
        }

        if (repositoryInfo.getCredentialsId() == null) {
            if (!isRemote) {
                EventBus.getEventBus().postAsync(new RebuildGitPanelMessage(project));
                return true;
            }
        } else {
            if (vcsIntegration.activateFor(project) == ActivationStatus.SUCCESSFUL) {
                boolean isSetup = vcsIntegration.setupRemoteRepository(project, repositoryInfo
                        .getRepositoryIdentifier(), ProviderFactory.createProvider(repositoryInfo.getCredentialsId())
                        .getGitCredentials(repositoryInfo.getCredentialsId()));
                if (isSetup) {
                    Analytics.getAnalyticsManager().trackEvent(
                            new VcsConnectLocalRepoToRemoteRepoEvent(ParameterType.ProductArea.UNKNOWN));
                    // The result of the initial commit is not used; the return value reflects only
                    // the remote setup.
                    makeInitialCommitIfNeed(project);
                    EventBus.getEventBus().postAsync(new RebuildGitPanelMessage(project));
                } else {
                    UISupport.showErrorMessage(vcsMessages.get("VcsUtils.Add.remote.repository.Warning"));
                }
                return isSetup;
            } else {
                UISupport.showErrorMessage(vcsMessages.get("VcsUtils.Create.Project.Warning"));
            }
        }
        return false;
    }

    /**
     * Returns true when the project already has history, or when a first commit of all local
     * updates succeeds. A FAILED commit shows its result message and returns false. Any other
     * status that is not SUCCESSFUL returns false with no message.
     */
    public static boolean makeInitialCommitIfNeed(WsdlProjectPro project) {

        Collection projectHistory = vcsIntegration.getProjectHistory(project);
        if (projectHistory.isEmpty()) {
            Collection changeInfos = vcsIntegration.getLocalRepositoryUpdates(project);
            CommitResult commitResult = vcsIntegration.commit(changeInfos, vcsMessages.get("VcsUtils.InitCommit.Message"));
            if (commitResult.getCommitStatus() == CommitResult.CommitStatus.FAILED) {
                UISupport.showErrorMessage(commitResult.getResultMessage());
            } else if (commitResult.getCommitStatus() == CommitResult.CommitStatus.SUCCESSFUL) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Tracks the action tagged with the VCS name. The name stays UNKNOWN for a null project or one
     * where Git is not activated.
     */
    public static void sendAnalyticsAction(ReadyApiActions action, WsdlProjectPro project) {
        String vcsName = "UNKNOWN";
        if (project != null) {
            VcsIntegration vcsIntegration = GitIntegration.INSTANCE;
            if (vcsIntegration.isActivatedFor(project)) {
                vcsName = vcsIntegration.getName();
            }
        }
        com.eviware.soapui.analytics.Analytics.trackAction(action, new String[]{"Vcs", vcsName});
    }

    /**
     * Tracks a Git action, passing the name under both the Type and GitActionType keys.
     */
    public static void sendAnalyticsAction(String actionName) {
        com.eviware.soapui.analytics.Analytics.trackAction(ReadyApiActions.GIT_ACTION,
                new String[]{"Type", actionName, "GitActionType", actionName});
    }

    /**
     * Same as the string variant, but reported as a Git dialog action.
     */
    public static void sendAnalyticsActionGitDialog(String actionName) {
        com.eviware.soapui.analytics.Analytics.trackAction(ReadyApiActions.GIT_ACTION_GIT_DIALOG,
                new String[]{"Type", actionName, "GitActionType", actionName});
    }

    /**
     * Reads the file at a project-relative path as XML and looks up the id attribute of its first
     * child node in the workspace. Any failure is swallowed, such as a missing file, a first child
     * without attributes or a missing id. Like an unknown id, it then yields an EmptyModelItem
     * named by the path.
     */
    public static ModelItem getModelItemForPath(String path, WsdlProjectPro project) {
        String fullPath = project.getPath() + File.separator + path;

        File file = new File(fullPath);

        try {
            XmlObject xmlObject = XmlUtils.createXmlObject(file);
            Node data = xmlObject.getDomNode().getFirstChild();
            Node id = data.getAttributes().getNamedItem("id");
            ModelItem modelItem = ModelSupport.findModelItemById(id.getNodeValue(), project.getWorkspace());
            if (modelItem != null) {
                return modelItem;
            }
        } catch (Exception ignore) {
        }

        return new EmptyModelItem(path, null);
    }

    /**
     * Reloads the project under a progress dialog and returns the reloaded instance. During a
     * project share, or for a project with no path, it returns the given project untouched. If
     * reload throws, the error is logged and construct returns null, hence the nullable result.
     */
    @Nullable
    public static WsdlProject reloadProject(final WsdlProject project) {
        if (VcsLoadSaveSupport.isShareProjectInProgress() || project.getPath() == null) {
            return project;
        }

        ProgressDialogWithResult progressDialogWithResult = new ProgressDialogWithResult(vcsMessages
                .get("VcsUtils.ReloadProject.ProgressDialog.Title"), vcsMessages
                .get("VcsUtils.ReloadProject.ProgressDialog.Label"), 0, "");

        progressDialogWithResult.run(new Worker.WorkerAdapter() {

            @Override
            public Object construct(XProgressMonitor monitor) {
                try {
                    // The update flag is set before the reload and cleared in finally, so it is
                    // reset even when reload throws.
                    VcsLoadSaveSupport.startUpdateProject();
                    return project.reload();
                } catch (Exception ex) {
                    Logging.logError(ex);
                    return null;
                } finally {
                    VcsLoadSaveSupport.stopUpdateProject();
                }
            }
        });

        return (WsdlProject) progressDialogWithResult.getResult();
    }

    /**
     * saves the project
     *
     * @param project to be saved
     * @return the saved project
     * @throws IOException
     */
    public static WsdlProjectPro saveProject(WsdlProjectPro project) throws IOException {
        // The index is read before saving so the project can be found again. The return value is
        // whatever the workspace holds at that index after save, and callers continue with it
        // instead of the argument.
        int index = ApplicationEnvironment.getWorkspace().getIndexOfProject(project);

        project.save();

        return (WsdlProjectPro) ApplicationEnvironment.getWorkspace().getProjectAt(index);
    }

    /**
     * Loads the full project history and shows it in the history dialog.
     */
    public static void showFullCommitHistory(WsdlProjectPro project) {
        List commitHistory = GitIntegration.INSTANCE.getProjectHistory(project);

        UISupport.showDialog(new VcsHistoryDialog(project, commitHistory));
    }
}
