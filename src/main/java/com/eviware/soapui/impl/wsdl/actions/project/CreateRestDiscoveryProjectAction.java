/*
 * Creates a new project in the workspace and returns a REST discovery view bound to it as the
 * content of a modal toolbar dialog. The project is created first, then the SoapUIPro license is
 * checked, then an info message is shown, and only then is the DiscoveryView built around a
 * RestDiscoveryProvider for that project. A SoapUIException during creation is reported, logged
 * and turned into a null component.
 */
package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryProvider;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.impl.discovery.DiscoveryView;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;
import com.welvitro.ready.ui.actions.toolbar.AbstractModalDialogToolbarAction;

import java.awt.Component;

public class CreateRestDiscoveryProjectAction extends AbstractModalDialogToolbarAction<WorkspaceImpl> {
    private static final String REST_DISCOVERY_PROJECT_NAME = "REST Discovery Project";

    public static final String PROJECT_CREATION_ERROR_MESSAGE = "Could not create REST Discovery template project";

    public CreateRestDiscoveryProjectAction() {
        super("Create rest discovery project", "Creates a new rest discovery project", WorkspaceImpl.class);
    }

    @Override
    protected Component buildComponent(WorkspaceImpl workspace) {
        try {
            // The name comes from the fixed base name and the current project list; the cast
            // requires createProject to return a WsdlProjectPro.
            WsdlProjectPro prestoPro = (WsdlProjectPro) workspace
                    .createProject(ModelItemNamer.createName(REST_DISCOVERY_PROJECT_NAME, workspace.getProjectList()),
                            null);
            // The check runs after creation, so without a valid license the new project stays in
            // the workspace and null is returned instead of a view.
            if (!StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
                return null;
            }
            // Both placeholders take the product name, and %n inserts the platform line separator
            // between the two sentences.
            UISupport.showInfoMessage(String.format("You can discover APIs either with the %s Internal Browser,%n" +
                            "or by connecting your client through the %s proxy.", ReadyApiCoreModule.READY_API_NAME,
                    ReadyApiCoreModule.READY_API_NAME),
                    "REST discovery project created");

            return new DiscoveryView(new RestDiscoveryProvider(prestoPro), null);
        } catch (SoapUIException e) {
            UISupport.showErrorMessage(PROJECT_CREATION_ERROR_MESSAGE);
            Logging.logError(e, PROJECT_CREATION_ERROR_MESSAGE);
            return null;
        }

    }
}
