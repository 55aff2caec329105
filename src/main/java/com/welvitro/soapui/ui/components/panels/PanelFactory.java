/*
 * Builds rounded SBPanels and RoundedCornerBorders for them. The panel arc comes from the
 * Panel.arcRadius look-and-feel default through UIManager. The buildBorder overloads narrow step
 * by step to the four-argument form, filling in equal insets and the default border colour along
 * the way.
 */
package com.welvitro.soapui.ui.components.panels;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Creates the rounded panels of the design kit and their borders.
 */
public class PanelFactory {
    private static final String ARC_RADIUS_KEY = "Panel.arcRadius";

    public static SBPanel createRoundedPanel() {
        SBPanel panel = new SBPanel();
        // UIManager.getInt returns 0 when the key holds no Integer, which gives square corners.
        panel.setArcRadius(UIManager.getInt(ARC_RADIUS_KEY));
        return panel;
    }

    public static SBPanel createRoundedPanelWithBorders() {
        SBPanel panel = createRoundedPanel();
        panel.setBorder(buildBorder(UIManager.getInt(ARC_RADIUS_KEY)));
        return panel;
    }

    public static Border buildBorder(int arc) {
        // Unlike the other overloads, this one sets no insets itself.
        return new RoundedCornerBorder(GlobalStyles.Borders.DEFAULT_COLOR, arc);
    }

    public static Border buildBorder(int arc, int inset) {
        // For example, inset 4 becomes Insets(4, 4, 4, 4).
        return buildBorder(arc, new Insets(inset, inset, inset, inset));
    }

    public static Border buildBorder(int arc, Insets insets) {
        return buildBorder(arc, insets, GlobalStyles.Borders.DEFAULT_COLOR);
    }

    public static Border buildBorder(int arc, Insets insets, Color color) {
        RoundedCornerBorder border = new RoundedCornerBorder(color, arc);
        border.setBorderInsets(insets.top, insets.left, insets.bottom, insets.right);
        return border;
    }

    /**
     * Puts the component in a transparent panel that keeps the given space around it.
     */
    public static JComponent wrapWithEmptyBorder(JComponent component, Insets insets) {
        SBPanel wrapper = new SBPanel(new BorderLayout());
        // The wrapper is not opaque, so the parent's background shows through the margin.
        wrapper.setOpaque(false);
        wrapper.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
        wrapper.add(component, BorderLayout.CENTER);
        return wrapper;
    }
}
