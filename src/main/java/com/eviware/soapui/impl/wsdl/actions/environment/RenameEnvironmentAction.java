/*
 * Lets the user rename the environment selected in the environments panel through a one-field form
 * dialog. The selected display name, stripped of its " (active)" marker, becomes the dialog's
 * initial value. The trimmed input is checked in order: empty, reserved name, reserved suffix,
 * then uniqueness among the project's environments. Only a name that passes every check reaches
 * the project's rename method, followed by a repaint of the panel's list. Each failure shows one
 * error message and leaves the environment unchanged.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.environment.CreateEnvironmentDialog;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanelSelectionProvider;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RenameEnvironmentAction extends AbstractAction {

    private static final String NAME_NOT_UNIQUE_MESSAGE = "A new environment name must be unique";
    private static final String NAME_EMPTY_MESSAGE = "The environment name cannot be empty";
    private static final long serialVersionUID = 1L;
    private WsdlProjectPro project;
    /**
     * Built once in the constructor and reused on every run. Its field value is overwritten before
     * each show, so it never starts with the previous input.
     */
    private XFormDialog renameDialog;
    EnvironmentsPanelSelectionProvider selectionProvider;

    public RenameEnvironmentAction(WsdlProjectPro project, EnvironmentsPanelSelectionProvider selectionProvider) {
        putValue(SMALL_ICON, ImagePath.themed("/rename.svg"));
        putValue(SHORT_DESCRIPTION, "Rename selected environment");
        this.project = project;
        this.selectionProvider = selectionProvider;
        renameDialog = ADialogBuilder.buildDialog(RenameEnvironmentDialog.class);
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String environmentToRename = selectionProvider.getSelectedEnvironment();
        String realName;
        // Example: "Test (active)" becomes "Test", the real name the project knows; a name without
        // the marker is used as it is.
        if (environmentToRename.endsWith(" (active)")) {
            realName = environmentToRename.substring(0, environmentToRename.length() - " (active)".length());
        } else {
            realName = environmentToRename;
        }
        renameDialog.getFormField(RenameEnvironmentDialog.NAME).setValue(realName);

        if (renameDialog.show()) {
            // A null field value becomes empty and surrounding spaces are trimmed, so input of
            // only spaces fails the empty check.
            String newName = StringUtils.emptyIfNull(renameDialog.getFormField(RenameEnvironmentDialog.NAME).getValue()).trim();
            if (newName.length() == 0) {
                UISupport.showErrorMessage(NAME_EMPTY_MESSAGE);
            } else if (CreateEnvironmentDialog.isPredefineEnvironmentName(newName)) {
                UISupport.showErrorMessage("This name is reserved. Please specify another name for the environment");
            } else if (CreateEnvironmentDialog.isEnvironmentNameEndsWithReservedSuffix(newName)) {
                UISupport.showErrorMessage("The environment name cannot end with \" (active)\" since this label is used to mark an active environment");
            } else if (isNameUnique(newName)) {
                project.renameEnviroment(realName, newName);
                selectionProvider.getEnvironmentList().repaint();
                return;
            } else {
                UISupport.showErrorMessage(NAME_NOT_UNIQUE_MESSAGE);
            }
        }
    }

    /**
     * Compares exactly and case-sensitively against every environment name in the project; with an
     * empty list, any name counts as unique.
     */
    private boolean isNameUnique(String name) {
        for (Environment env : project.getEnvironmentList()) {
            if (env.getName().equals(name)) {
                return false;
            }
        }
        return true;
    }

    @AForm(description = "Rename Selected Environment", name = "Rename Environment", helpUrl = "/testing/environments/about.html")
    public interface RenameEnvironmentDialog {
        /* Action Form - Rename Environment */
        @AField(name = "Environment Name", description = "", type = AField.AFieldType.STRING)
        public final static String NAME = "Environment Name";
    }
}
