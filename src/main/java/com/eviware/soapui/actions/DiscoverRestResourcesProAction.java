/*
 * Runs REST resource discovery for a project in two modal steps: a dialog for choosing API
 * definitions, then a discovery view shown through the base class's modal dialog flow. perform
 * packs the discovery method and the chosen interfaces into ApiDiscoverySettings, which
 * createDialog unpacks to build the view. isCanceled reads its answer from that view.
 * createProjectFromDiscovery runs the flow on a new project and removes the project again when the
 * flow counts as canceled.
 */
package com.eviware.soapui.actions;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryProvider;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.AbstractModalDialogAction;
import com.eviware.soapui.impl.wsdl.actions.project.DesktopPanelModalDialog;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.impl.discovery.DiscoveryView;
import com.welvitro.ready.ui.project.discoverapi.DiscoverAPISelectDefinitionDialog;

import java.util.List;

import javax.swing.JDialog;

public class DiscoverRestResourcesProAction extends AbstractModalDialogAction<WsdlProjectPro> {

    /**
     * Set only by createDialog; while it is null, isCanceled reports a cancel.
     */
    private DiscoveryView discoveryView;

    public DiscoverRestResourcesProAction() {
        super("Discover REST resources", "Populates the project with REST resources using recorded HTTP requests");
    }

    public static void createProjectFromDiscovery(Workspace workspace, RestDiscoveryMethod discoveryMethod) {
        WsdlProjectPro project;
        try {
            // Picks a "Project" name that does not clash with the workspace's existing projects;
            // the casts assume a WorkspaceImpl that creates WsdlProjectPro projects.
            String projectName = ModelItemNamer.createName("Project", workspace.getProjectList());
            project = (WsdlProjectPro) ((WorkspaceImpl) workspace).createProject(projectName, null);
        } catch (SoapUIException e) {
            throw new RuntimeException("Could not create project due to unexpected error", e);
        }

        DiscoverRestResourcesProAction action = new DiscoverRestResourcesProAction();
        action.perform(project, discoveryMethod);
        // A cancel at the definition dialog leaves discoveryView null, so isCanceled is true and
        // the new, empty project is removed.
        if (action.isCanceled()) {
            workspace.removeProject(project);
        } else {
            UISupport.select(project);
        }
    }

    @Override
    public void perform(WsdlProjectPro project, Object param) {
        DiscoverAPISelectDefinitionDialog selectDialog = new DiscoverAPISelectDefinitionDialog(project);
        selectDialog.setVisible(true);
        // Returning here skips the discovery dialog entirely, so nothing is added to the project.
        if (selectDialog.isCanceled()) {
            return;
        }

        final List<Interface> discoveredApis = selectDialog.getDiscoveredIfaces();
        // param is used as the discovery method only if it is a RestDiscoveryMethod, otherwise
        // null.
        RestDiscoveryMethod discoveryMethod = param instanceof RestDiscoveryMethod ? (RestDiscoveryMethod) param : null;
        super.perform(project, new ApiDiscoverySettings(discoveryMethod, discoveredApis));
        // When discovery generated nothing, the interfaces chosen in the first dialog are removed
        // from the project again.
        if (isCanceled() && discoveredApis != null) {
            discoveredApis.forEach(api -> {
                project.removeInterface((AbstractInterface<?>) api);
            });
        }
    }

    protected JDialog createDialog(WsdlProjectPro project, Object param) {
        // param is the ApiDiscoverySettings built in perform; the view is kept in a field so that
        // isCanceled can ask it whether a service was generated.
        ApiDiscoverySettings settings = (ApiDiscoverySettings) param;
        discoveryView = new DiscoveryView(new RestDiscoveryProvider(project, settings.discoveredApis), settings.method);
        DesktopPanelModalDialog desktopPanelModalDialog = new DesktopPanelModalDialog(discoveryView);
        discoveryView.setContainingView(desktopPanelModalDialog);
        return desktopPanelModalDialog;
    }

    /**
     * A run counts as canceled unless the discovery view reports a generated service.
     */
    public boolean isCanceled() {
        if (discoveryView != null) {
            return !discoveryView.isServiceGenerated();
        }
        return true;
    }

    private static class ApiDiscoverySettings {
        public RestDiscoveryMethod method;

        public List<Interface> discoveredApis;

        ApiDiscoverySettings(RestDiscoveryMethod method, List<Interface> discoveredApis) {
            this.method = method;
            this.discoveredApis = discoveredApis;
        }
    }
}
