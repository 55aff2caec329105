package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.welvitro.readyapi.integrations.vcs.git.ui.ChooseRepositoryLocationDialog;

import java.awt.event.ActionEvent;

import org.apache.commons.lang3.StringUtils;

/**
 * Shares a project to a remote Git repository: the project becomes composite and is saved if it
 * is not yet, then the user picks an account and a repository, and the project is committed and
 * connected to it.
 */
public class CreateRemoteRepositoryAction extends InitGitRepositoryAction {
    private final WsdlProjectPro project;

    public CreateRemoteRepositoryAction(WsdlProjectPro project) {
        this.project = project;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        initRemoteRepository(project);
    }

    /**
     * @return false when the user cancelled a step or connecting failed
     */
    public static boolean initRemoteRepository(WsdlProjectPro project) {
        if (project == null) {
            return false;
        }
        if (!project.isComposite() && !convertProjectToComposite(project)) {
            return false;
        }
        String projectLocation = null;
        if (!isProjectSaved(project)) {
            ChooseRepositoryLocationDialog locationDialog = new ChooseRepositoryLocationDialog();
            locationDialog.setVisible(true);
            projectLocation = locationDialog.getRepositoryLocation();
            if (StringUtils.isBlank(projectLocation)) {
                return false;
            }
        }
        saveProject(project, projectLocation);
        return VcsUtils.addRemoteRepositoryForVcs(project);
    }
}
