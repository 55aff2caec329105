/*
 * Turns a project into a local Git repository. It makes the project composite, saves it to a
 * chosen folder if it has no path, activates Git, rebuilds the Git panel and commits once when
 * history is empty. The static entry point stops with false at the first step the user cancels or
 * that fails.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.ActivationStatus;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.events.RebuildGitPanelMessage;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.api.ParameterType;
import com.welvitro.analytics.impl.events.integrations.git.repository.VcsCreateLocalRepo;
import com.welvitro.ready.core.EventBus;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;
import com.welvitro.readyapi.integrations.vcs.git.ui.ChooseRepositoryLocationDialog;

import java.awt.event.ActionEvent;

import org.apache.commons.lang3.StringUtils;

public class CreateLocalRepositoryAction extends InitGitRepositoryAction {

    /**
     * The project chosen at construction; every run of the action works on it.
     */
    private WsdlProjectPro project;

    public CreateLocalRepositoryAction(WsdlProjectPro project) {
        this.project = project;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        initLocalRepository(project);
    }

    /**
     * Git is activated only after the project is composite and saved to a path. A blank or null
     * location from the chooser counts as a cancel. Save errors are shown but do not stop the
     * flow, so activation is still tried.
     */
    public static boolean initLocalRepository(WsdlProjectPro project) {
        Analytics.getAnalyticsManager().trackEvent(new VcsCreateLocalRepo(ParameterType.ProductArea.PROJECT_OVERVIEW));
        if (!project.isComposite()) {
            if (!convertProjectToComposite(project)) {
                return false;
            }
        }
        String projectLocation = null;
        // projectLocation stays null for a project that already has a path, so saveProject saves
        // in place.
        if (!isProjectSaved(project)) {
            projectLocation = chooseRepositoryLocation(project);
            if (StringUtils.isBlank(projectLocation)) {
                return false;
            }
        }
        saveProject(project, projectLocation);

        if (!activateGitForProject(project)) {
            showErrorAlert(messages.get("CreateLocalRepositoryAction.InitRepository.Error"));
            return false;
        }
        EventBus.getEventBus().postAsync(new RebuildGitPanelMessage(project));

        return VcsUtils.makeInitialCommitIfNeed(project);
    }

    private static String chooseRepositoryLocation(WsdlProjectPro project) {
        ChooseRepositoryLocationDialog locationDialog = new ChooseRepositoryLocationDialog();
        locationDialog.setVisible(true);

        return locationDialog.getRepositoryLocation();
    }

    private static boolean activateGitForProject(WsdlProjectPro project) {
        return GitIntegration.INSTANCE.activateFor(project) == ActivationStatus.SUCCESSFUL ? true : false;
    }
}
