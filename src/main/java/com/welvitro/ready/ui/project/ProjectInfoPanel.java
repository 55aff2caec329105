/*
 * Stacks the project title panel above the description panel in one full-width column with a
 * 4-pixel gap between them; update refreshes both from the project.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.SBPanel;

import net.miginfocom.swing.MigLayout;

class ProjectInfoPanel extends SBPanel {

    private final WsdlProjectPro project;
    private TitlePanel titlePanel;
    private ProjectDescriptionPanel descriptionPanel;

    ProjectInfoPanel(WsdlProjectPro project) {
        super(new MigLayout("", "0[fill, grow]0", "0[]4[]0"));
        this.project = project;
        build();
    }

    private void build() {
        titlePanel = new TitlePanel(project);
        descriptionPanel = new ProjectDescriptionPanel(project);
        // "wrap" ends the first row, so the description panel lands below the title.
        add(titlePanel, "wrap");
        add(descriptionPanel);
    }

    public void update() {
        titlePanel.refresh();
        descriptionPanel.refreshDescription();
    }
}
