/*
 * Toolbar action that opens the project reporting panel inside a CustomReportingDialog. Its
 * perform method requires a license and prompts for one when no valid license is present.
 * buildComponent returns the same kind of panel for the selected project, without the dialog
 * around it.
 */
package com.welvitro.ready.ui.actions.toolbar;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.ProProjectReportingPanel;
import com.welvitro.ready.license.annotation.RequiresLicense;
import com.welvitro.ready.module.ToolbarActionAssistant;

import java.awt.Component;

public class ReportingAction extends OpenProjectDependentModalDialogToolbarAction {

    public ReportingAction() {
        super("Reporting", null);
    }

    @Override
    @RequiresLicense(promptForValidLicense = true)
    public void perform(WsdlProjectPro project, Object param) {
        // Without a project there is nothing to report on, so no dialog is built.
        if (project == null) {
            return;
        }
        ProProjectReportingPanel contentPanel = new ProProjectReportingPanel(project);
        CustomReportingDialog dialog = new CustomReportingDialog("Reporting", contentPanel);

        new ToolbarActionAssistant().showDialog(dialog);
    }

    @Override
    protected Component buildComponent(WsdlProjectPro selectedModelItem) {
        return new ProProjectReportingPanel(selectedModelItem);
    }

    /**
     * Marks the action as license-dependent while turning off the start-trial tooltip.
     */
    public boolean isLicenseDependent() {
        return true;
    }

    public boolean needShowStartTrialTooltip() {
        return false;
    }
}
