/*
 * Plugin panel builder for WsdlProjectPro items: for any model item it resolves the owning project
 * and returns the desktop panel to show for it. When the overview is switched off by system
 * property, it returns a plain panel carrying the project name and description. Otherwise an open
 * project gets the overview from the view factory and a closed project gets a closed-project tab.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.AbstractProjectPanelBuilder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.plugins.auto.PluginPanelBuilder;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;
import com.google.inject.Inject;

@PluginPanelBuilder(targetModelItem = WsdlProjectPro.class)
public class ProjectOverviewPanelBuilder extends AbstractProjectPanelBuilder {

    /**
     * Read once at class load. Boolean.valueOf is true only for "true" in any case, so any other
     * value keeps the overview enabled, and changing the property later has no effect.
     */
    private static final boolean DISABLE_PROJECT_OVERVIEW = Boolean.valueOf(System.getProperty("readyapi.disable.project.overview", "false"));

    private SoapUIProViewFactory viewFactory;

    @Inject
    public ProjectOverviewPanelBuilder(SoapUIProViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    @Override
    public DesktopPanel buildDesktopPanel(ModelItem modelItem) {
        WsdlProjectPro project = (WsdlProjectPro) ModelSupport.getModelItemProject(modelItem);
        if (DISABLE_PROJECT_OVERVIEW) {
            return new DefaultDesktopPanel(project.getName(), project.getDescription(), new SBPanel());
        }

        return project.isOpen() ? viewFactory.createProjectOverviewPanel(project) : viewFactory.createClosedProjectTabPanel(project);
    }
}
