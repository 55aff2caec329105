/*
 * Shared steps for actions that put a project under Git: confirming the switch to composite
 * format, saving to a given or existing path, checking whether a project has a path, and showing
 * errors. Subclasses call these static helpers in sequence.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.readyapi.integrations.vcs.git.ui.ConfigureGitDialog;

import java.io.IOException;

import javax.swing.AbstractAction;

import org.apache.commons.lang3.StringUtils;

public abstract class InitGitRepositoryAction extends AbstractAction {

    protected static final MessageSupport messages = MessageSupport.getMessages(InitGitRepositoryAction.class);

    /**
     * Returns false if the Git configuration dialog is cancelled; otherwise marks the project
     * composite.
     */
    protected static boolean convertProjectToComposite(WsdlProjectPro project) {

        ConfigureGitDialog configureGitDialog = new ConfigureGitDialog();
        UISupport.showDialog(configureGitDialog);
        if (configureGitDialog.isCancelled()) {
            return false;
        }
        project.setComposite(true, false);
        return true;
    }

    /**
     * A non-blank location becomes the project path before saving there, while null or blank saves
     * at the current path. An IOException is shown to the user and not rethrown.
     */
    protected static void saveProject(WsdlProjectPro project, String projectLocation) {
        try {
            if (StringUtils.isNotBlank(projectLocation)) {
                project.setPath(projectLocation);
                project.save(projectLocation);
            } else {
                project.save();
            }
        } catch (IOException e) {
            showErrorAlert(messages.get("CreateLocalRepositoryAction.SaveProject.Error"));
        }
    }

    /**
     * A project counts as saved once it has a non-blank path.
     */
    protected static boolean isProjectSaved(WsdlProjectPro project) {
        return StringUtils.isNotBlank(project.getPath());
    }

    protected static void showErrorAlert(String alertMsg) {
        UISupport.showErrorMessage(alertMsg);
    }
}
