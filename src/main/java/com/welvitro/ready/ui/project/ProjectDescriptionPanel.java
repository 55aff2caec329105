/*
 * Shows the project's description as a single label, with a prompt in its place when the
 * description is empty; refreshDescription re-reads the description from the project.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelFontWeight;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelBuilder;

import java.awt.BorderLayout;

import javax.accessibility.AccessibleContext;
import javax.swing.JLabel;

import org.apache.commons.lang3.StringUtils;

class ProjectDescriptionPanel extends SBPanel {

    private final WsdlProjectPro project;
    private JLabel projectDescriptionLabel;

    ProjectDescriptionPanel(WsdlProjectPro project) {
        super(new BorderLayout());
        this.project = project;
        build();
    }

    private void build() {
        // Placeholder text, replaced straight away by the refreshDescription call at the end of
        // build.
        projectDescriptionLabel = new SBLabelBuilder().text("Add Project Description").labelSize(LabelSize.H6).fontWeight(LabelFontWeight.PLAIN).build();
        projectDescriptionLabel.setFocusable(true);
        add(projectDescriptionLabel, BorderLayout.CENTER);
        refreshDescription();
    }

    void refreshDescription() {
        updateLabelDescription();
    }

    private void updateLabelDescription() {
        String description = project.getDescription();
        // Null and empty descriptions both show the prompt; the <html> wrapper makes the label
        // render its text as HTML.
        String value = StringUtils.isEmpty(description) ? "Add a description" : description;
        projectDescriptionLabel.setText("<html>" + value + "</html>");

        AccessibleContext context = projectDescriptionLabel.getAccessibleContext();
        // The accessible name is built from the raw description, not from the prompt text.
        context.setAccessibleName("Project description: " + description);
    }
}
