package com.eviware.soapui.support;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A strip at the top of a dialog with a short description and an optional icon.
 */
public class DescriptionPanel extends SBPanel {
    private final JLabel descriptionLabel = new JLabel();

    public DescriptionPanel(String description, ImageIcon icon) {
        super(new BorderLayout(10, 0));
        setArcRadius(0);
        setBackground(GlobalStyles.DescriptionPanel.BACKGROUND_COLOR);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.DescriptionPanel.BORDER_COLOR),
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        setDescription(description);
        add(descriptionLabel, BorderLayout.CENTER);
        if (icon != null) {
            add(new JLabel(icon), BorderLayout.EAST);
        }
    }

    /**
     * The text wraps within the panel's width.
     */
    public void setDescription(String description) {
        descriptionLabel.setText(description == null ? "" : "<html>" + description + "</html>");
    }
}
