/*
 * Draws an SBLabel on a rounded rectangle filled with the component's background color, with fixed
 * padding from an empty border. The convenience constructors fix LARGE size, plain weight, the
 * default color and no icon, and reuse the text as tooltip and accessible name. getSelectedColor
 * only reads a UIManager color and is not applied within this class.
 */
package com.welvitro.ready.ui.components.designkit.labels;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.UIManager;

public class SBPreferencesRoundedLabel extends SBLabel {
    private final int arcWidth;
    private final int arcHeight;
    private static final String BACKGROUD_SELECTED_COLOR_PROPERTY = "Label.properties.menu.item.background";

    public SBPreferencesRoundedLabel(
            String text,
            LabelSize labelSize,
            LabelFontWeight fontWeight,
            LabelForegroundColor foregroundColor,
            String tooltipText,
            String accessibleName,
            boolean focusable,
            Icon icon,
            boolean isEnabled,
            int arcWidth,
            int arcHeight) {
        super(text, LabelStyle.SIMPLE, labelSize, fontWeight, foregroundColor, tooltipText, accessibleName, focusable, icon, isEnabled);
        this.arcWidth = arcWidth;
        this.arcHeight = arcHeight;
        // The padding is 8 pixels top, 16 left, 8 bottom and 12 right.
        this.setBorder(BorderFactory.createEmptyBorder(8, 16, 8, 12));
    }

    public SBPreferencesRoundedLabel(String text, int arcWidth, int arcHeight) {
        this(text, LabelSize.LARGE, LabelFontWeight.PLAIN, LabelForegroundColor.DEFAULT, text, text, false, null, true, arcWidth, arcHeight);
    }

    public SBPreferencesRoundedLabel(String text) {
        this(text, LabelSize.LARGE, LabelFontWeight.PLAIN, LabelForegroundColor.DEFAULT, text, text, false, null, true, 20, 20);
    }

    public Color getSelectedColor() {
        // Returns null when the look and feel defines no color under this key.
        return UIManager.getColor(BACKGROUD_SELECTED_COLOR_PROPERTY);
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Painting on a copy keeps the antialiasing hint from leaking into the text drawn by
        // super. The shape is filled first so that text and icon land on top of it.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(this.getBackground());
        g2.fillRoundRect(0, 0, getWidth(), getHeight(), arcWidth, arcHeight);
        g2.dispose();
        super.paintComponent(g);
    }
}
