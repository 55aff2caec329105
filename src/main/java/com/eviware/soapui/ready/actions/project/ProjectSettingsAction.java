/*
 * Opens a dialog for a project in which its settings are edited. The dialog builds a
 * ProjectSettingsPanel lazily in buildContent.
 */
package com.eviware.soapui.ready.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.awt.Component;

@ActionConfiguration(targetType = WsdlProjectPro.class)
public class ProjectSettingsAction extends AbstractSoapUIAction<WsdlProjectPro> {
    public ProjectSettingsAction() {
        super("Project Settings", "Project settings and scripts");
    }


    @Override
    public void perform(WsdlProjectPro wsdlProjectPro, Object o) {
        UISupport.showDialog(new SimpleDialog(getName(), getDescription(), null) {
            private ProjectSettingsPanel settingsPanel;

            @Override
            protected Component buildContent() {
                settingsPanel = new ProjectSettingsPanel(wsdlProjectPro);
                return settingsPanel;
            }

            // Releases the panel's script editors before disposing the dialog, then returns false.
            protected boolean handleOk() {
                settingsPanel.release();
                dispose();
                return false;
            }
        });
    }
}
