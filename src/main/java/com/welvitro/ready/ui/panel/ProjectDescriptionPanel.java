/*
 * Shows a project's description in a plain B2 label wrapped in HTML, so Swing breaks the lines to
 * the panel's width, with 12 pixels of space below.
 */
package com.welvitro.ready.ui.panel;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.LabelFontWeight;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelBuilder;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Shows the description of a project, wrapped to the width of the panel.
 */
public class ProjectDescriptionPanel extends SBPanel {

    public ProjectDescriptionPanel(String description) {
        super(new BorderLayout());
        // The description is put into the HTML as it stands, so any markup in it is rendered.
        JLabel label = new SBLabelBuilder().text("<html>" + description + "</html>").labelSize(LabelSize.B2)
                .fontWeight(LabelFontWeight.PLAIN).build();
        label.getAccessibleContext().setAccessibleName("Project description: " + description);
        // The label can take focus so keyboard users can reach it, and its accessible name then
        // reads the description.
        label.setFocusable(true);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 12, 0));
        add(label, BorderLayout.CENTER);
    }
}
