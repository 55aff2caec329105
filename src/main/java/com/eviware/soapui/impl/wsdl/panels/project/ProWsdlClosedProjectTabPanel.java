/*
 * Desktop tab for a closed project: it has no toolbar, and its view is a
 * ClosedProjectOverviewPanel built for the project with the given open action.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.OpenProjectAction;
import com.eviware.soapui.ui.ClosedProjectOverviewPanel;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ProWsdlClosedProjectTabPanel extends ModelItemHeaderDesktopPanel<WsdlProject> {
    private final OpenProjectAction openProjectAction;

    public ProWsdlClosedProjectTabPanel(WsdlProject project, OpenProjectAction openProjectAction) {
        super(project);
        this.openProjectAction = openProjectAction;
        // openProjectAction is assigned first, so it is already set if the UI build calls
        // buildViewContainer.
        buildDesktopPanelUI();
    }

    protected Component buildToolbar() {
        // Returning null here means the tab shows no toolbar.
        return null;
    }

    @Override
    protected Component buildViewContainer() {
        JPanel overviewForm = new ClosedProjectOverviewPanel(getModelItem(), openProjectAction);
        overviewForm.setBorder(BorderFactory.createEmptyBorder());
        return overviewForm;
    }

}
