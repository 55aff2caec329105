/*
 * Dialog that shows a DiscoverApiPanel and, on OK, adds an API to the project using the discovery
 * method picked there. The panel's last choice is loaded and saved under a settings prefix equal
 * to this class's simple name. Internal-browser and proxy discovery go to
 * DiscoverRestResourcesProAction. Every other method discovers requests synchronously, feeds them
 * to a ModelBuilder, and generates services into the project.
 */
package com.welvitro.ready.ui.project.discoverapi;

import com.eviware.soapui.actions.DiscoverRestResourcesProAction;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.project.adding.LaunchApiDiscoveryEvent;

import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;

public class DiscoverAPIDialog extends SimpleDialog {

    private static final String TITLE = "Discover API";
    private static final String OK_BUTTON_TEXT = "Add API";
    private static final int EMPTY_BORDER_MARGIN = 20;
    private final WsdlProject project;
    private DiscoverApiPanel discoverApiPanel;

    public DiscoverAPIDialog(WsdlProject project) {
        super(TITLE, null, null, true);
        this.project = project;
    }

    @Override
    protected Component buildContent() {
        discoverApiPanel = new DiscoverApiPanel();
        discoverApiPanel.setBorder(BorderFactory.createEmptyBorder(EMPTY_BORDER_MARGIN, EMPTY_BORDER_MARGIN, EMPTY_BORDER_MARGIN, EMPTY_BORDER_MARGIN));
        discoverApiPanel.load(getSettingsPrefix());
        setOkButtonLabel(OK_BUTTON_TEXT);

        return discoverApiPanel;
    }

    private String getSettingsPrefix() {
        return getClass().getSimpleName();
    }

    /**
     * The analytics event is tracked even when there is no project. In that case the method
     * returns false and leaves the dialog open. Otherwise it disposes the dialog before starting
     * discovery, and it returns true on both discovery paths.
     */
    public boolean addApi() {

        Analytics.getAnalyticsManager().trackEvent(new LaunchApiDiscoveryEvent());
        if (project == null) {
            return false;
        }

        dispose();

        DiscoverRestResourcesProAction action = new DiscoverRestResourcesProAction();
        // Internal browser and proxy discovery are run through the action; other methods discover
        // synchronously and the services are generated here.
        RestDiscoveryMethod restDiscoveryMethod = discoverApiPanel.getSelectedMethod().getRestDiscoveryMethod();

        if (restDiscoveryMethod == RestDiscoveryMethod.INTERNAL_BROWSER || restDiscoveryMethod == RestDiscoveryMethod.PROXY) {
            // The cast needs the project to be a WsdlProjectPro on this path. Any other
            // WsdlProject would throw ClassCastException here.
            action.perform((WsdlProjectPro) project, restDiscoveryMethod);
            return true;
        }

        List<DiscoveredRequest> discoveredRequests = discoverApiPanel.getSelectedMethod().discoverResourcesSynchronously(project.getWorkspace());

        ModelBuilder modelBuilder = new ModelBuilder();
        // Requests are added only between setRecording(true) and setRecording(false). Services are
        // generated after recording is switched off. An empty discovery result still reaches
        // generateServices.
        modelBuilder.setRecording(true);

        for (DiscoveredRequest discoveredRequest : discoveredRequests) {
            modelBuilder.addRequest(discoveredRequest);
        }

        modelBuilder.setRecording(false);
        modelBuilder.generateServices(project);

        return true;
    }

    /**
     * Saving first keeps the selected method in settings even when addApi returns false.
     */
    protected boolean handleOk() {
        discoverApiPanel.save(this.getClass().getSimpleName());
        return addApi();
    }
}
