/*
 * Discards a project's uncommitted Git changes when the action fires: actionPerformed hands off to
 * discardAllChanges, which checks the selected project, asks the user, has the Git integration
 * drop the changes and then reloads the project. Each of these steps can end it early with false.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Logging;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Drops every uncommitted change of the selected project, after the user confirms, and loads the
 * project again from its last commit.
 */
public class GitDiscardAllChangesAction extends AbstractAction {
    public static final String NAME = "Discard All";
    private static final String CONFIRM_TITLE = "Discard All Changes";
    private static final String CONFIRM_QUESTION = "Discard all uncommitted changes of project \"%s\"? They can't be restored.";

    public GitDiscardAllChangesAction() {
        super(NAME);
        putValue(SHORT_DESCRIPTION, "Discards all uncommitted changes of the project");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        discardAllChanges();
    }

    /**
     * @return true when the changes were discarded and the project reloaded
     */
    protected boolean discardAllChanges() {
        // The project comes from the current selection, not from the action event.
        Project selected = ModelSupport.getSelectedProject();
        // Nothing happens unless the selection is a WsdlProjectPro with Git activated; the pattern
        // binds it as project for the steps below.
        if (!(selected instanceof WsdlProjectPro project) || !GitIntegration.INSTANCE.isActivatedFor(project)) {
            return false;
        }
        if (!UISupport.confirm(String.format(CONFIRM_QUESTION, project.getName()), CONFIRM_TITLE)) {
            return false;
        }
        try {
            // On failure the error is logged and shown, and neither analytics nor the reload
            // happen.
            GitIntegration.INSTANCE.discardAllChanges(project);
        } catch (VcsIntegrationException ex) {
            Logging.logError(ex);
            UISupport.showErrorMessage(ex.getMessage());
            return false;
        }
        // The analytics event is sent only after a successful discard, and before the reload.
        VcsUtils.sendAnalyticsActionGitDialog("Discard All Changes");
        // A null from reloadProject counts as failure, though the changes are already gone by
        // then.
        return VcsUtils.reloadProject(project) != null;
    }
}
