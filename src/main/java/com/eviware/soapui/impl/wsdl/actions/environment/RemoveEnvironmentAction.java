/*
 * Deletes the environment selected in the environments panel from the project once the user
 * confirms. The selected entry is a display name that may carry the active-environment suffix.
 * That suffix is stripped before the name is compared with, or removed by, the real environment
 * name. Removal is refused with an error while the test monitor reports running tests and the
 * selected environment is the project's active one.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanel;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanelSelectionProvider;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.event.ActionEvent;

import javax.annotation.CheckForNull;
import javax.swing.AbstractAction;

public class RemoveEnvironmentAction extends AbstractAction {
    @CheckForNull
    WsdlProjectPro project;
    EnvironmentsPanelSelectionProvider selectionProvider;
    private static final MessageSupport messages = MessageSupport.getMessages(RemoveEnvironmentAction.class);

    public RemoveEnvironmentAction(WsdlProjectPro project, EnvironmentsPanelSelectionProvider selectionProvider) {
        putValue(SMALL_ICON, ImagePath.themed("/remove.svg"));
        putValue(SHORT_DESCRIPTION, messages.get("RemoveEnvironmentAction.Button.Delete.Hint"));

        this.project = project;
        this.selectionProvider = selectionProvider;

        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        if (project != null) {
            String selectedEnvironmentName = selectionProvider.getSelectedEnvironment();
            // The active-environment check runs only while tests are running, because &&
            // short-circuits. An inactive environment can still be removed during a run.
            if (ApplicationEnvironment.getTestMonitor().hasRunningTests() && ifSelectedInEnvIsActive(selectedEnvironmentName)) {
                UISupport.showErrorMessage(String.format(messages.get("RemoveEnvironmentAction.ErrorMessage.CurrentlyInTest"), project.getName()));
                return;
            }
            if (UISupport.confirm(messages.get("RemoveEnvironmentAction.DialogWindow.Label"), messages.get("RemoveEnvironmentAction.DialogWindow.Title"))) {
                project.removeEnvironmentByName(EnvironmentsPanel.removeEnvironmentSuffix(selectedEnvironmentName));
            }
        }
    }

    /**
     * True when the selected display name, with its suffix removed, equals the name of the
     * project's current active environment.
     */
    private boolean ifSelectedInEnvIsActive(String selectedEnvironmentName) {
        return EnvironmentsPanel.removeEnvironmentSuffix(selectedEnvironmentName).equals(project.getActiveEnvironment().getName());
    }
}
