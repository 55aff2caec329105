/*
 * Clones the environment currently selected in the environments panel under a new, unique name.
 * The user is prompted for a name and re-prompted while that name is already taken. A blank answer
 * at any prompt cancels the action. The action starts disabled.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanelSelectionProvider;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.annotation.CheckForNull;
import javax.swing.AbstractAction;

import org.apache.commons.lang3.StringUtils;

public class CloneEnvironmentAction extends AbstractAction {
    /**
     * May be null, in which case the action does nothing after the first prompt.
     */
    @CheckForNull
    WsdlProjectPro project;
    EnvironmentsPanelSelectionProvider selectionProvider;

    public CloneEnvironmentAction(WsdlProjectPro project, EnvironmentsPanelSelectionProvider selectionProvider) {
        putValue(SMALL_ICON, ImagePath.themed("/clone.svg"));
        putValue(SHORT_DESCRIPTION, "Clones selected Environment");

        this.project = project;
        this.selectionProvider = selectionProvider;
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String name = UISupport.prompt("Specify name of Environment", "Clone Environment", "");
        if (StringUtils.isBlank(name)) {
            return;
        } else {
            if (project != null) {
                // Loops until the name is free. For example, entering an existing name shows the
                // rename prompt pre-filled with that name until the user changes it or leaves it
                // blank.
                while (project.getEnvironmentByName(name) != null) {
                    String newName = UISupport.prompt("Specify unique name of Environment", "Rename Environment",
                            name);

                    if (StringUtils.isBlank(newName)) {
                        return;
                    }
                    name = newName;
                }
                // The selection is read only after a unique name has been chosen; if nothing is
                // selected by then, no clone is made.
                EnvironmentImpl selectedEnvironment = selectionProvider.getEnvironmentImpl();
                if (selectedEnvironment == null) {
                    return;
                }
                selectedEnvironment.clone(name);
            }
        }
    }
}
