/*
 * Builds the header card of the project overview: a vertical stack with the project info panel
 * above the overview buttons panel, framed with the shared corner radius. update only forwards to
 * the info panel, so the buttons panel is built once and never refreshed.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import net.miginfocom.swing.MigLayout;

public class ProjectOverviewHeaderPanel extends SBPanel {
    private WsdlProjectPro project;
    private ProjectInfoPanel projectInfoPanel;

    public ProjectOverviewHeaderPanel(WsdlProjectPro project) {
        // flowy puts each added component in its own row, so the info panel sits above the buttons
        // with 10px gaps around both.
        super(new MigLayout("flowy", "10[grow, fill]10", "10[]10[]10"));
        this.project = project;
        build();
    }

    private void build() {
        buildProjectInfoPanel();
        buildButtons();

        setArcRadius(ProjectOverviewPanel.PANEL_ARC_RADIUS);
        setBorder(PanelFactory.buildBorder(ProjectOverviewPanel.PANEL_ARC_RADIUS));
    }

    private void buildButtons() {
        add(new ProjectOverviewButtonsPanel(project));
    }

    private void buildProjectInfoPanel() {
        projectInfoPanel = new ProjectInfoPanel(project);
        add(projectInfoPanel);
    }

    public void update() {
        projectInfoPanel.update();
    }
}
