/*
 * Adds a new environment to a project from the toolbar. It shows a creation dialog and, if the
 * user approves it, creates the environment through the shared base-class steps. It then records
 * the setup choice in analytics and, if the user asked for it, copies the project's endpoints into
 * the new environment.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.environment.CreateEnvironmentDialog;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.analytics.api.ParameterType;

import java.awt.event.ActionEvent;

public class AddNewEnvironmentAction extends AbstractNewEnvironmentAction {
    private final WsdlProjectPro project;

    public AddNewEnvironmentAction(WsdlProjectPro project) {
        putValue(SMALL_ICON, ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/add_item.svg")));
        putValue(SHORT_DESCRIPTION, "Adds a new Environment for the Project");
        this.project = project;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        CreateEnvironmentDialog dialog = new CreateEnvironmentDialog(project);
        UISupport.showDialog(dialog);
        if (dialog.isApproved()) {
            String environmentName = dialog.getEnvironmentName();
            // Tracking and endpoint copying happen only when the environment was actually created;
            // a null project makes `addEnvironment` return false, and nothing further happens.
            if(addEnvironment(project, environmentName)) {
                boolean isCopyEndpoints = dialog.isCopyEndpointsFromProject();
                sendAddEnvironmentAction(project,
                        isCopyEndpoints ? ParameterType.EnvironmentSetupOptions.COPY : ParameterType.EnvironmentSetupOptions.EMPTY);
                if (isCopyEndpoints) {
                    copyEndpoints(project, environmentName);
                }
            }
        }
    }
}
