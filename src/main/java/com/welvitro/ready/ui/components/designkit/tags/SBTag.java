/*
 * Draws a label as a pill: paintComponent first fills a rounded rectangle in the tag colour over
 * the whole bounds, then lets JLabel paint the centred text on top. The label is kept non-opaque
 * so no square background shows behind the rounded corners, and its font is made one point smaller
 * than the font it starts with.
 */
package com.welvitro.ready.ui.components.designkit.tags;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A short text on a rounded, filled background, such as a "PRO" badge or a version tag.
 */
public class SBTag extends JLabel {
    /**
     * Width and height of each corner arc in pixels; fillRoundRect takes the same value for both.
     */
    private static final int ARC = 8;

    private final Color tagBackground;

    public SBTag(String text, Color backgroundColor, Color foregroundColor) {
        super(text, SwingConstants.CENTER);
        this.tagBackground = backgroundColor;
        if (foregroundColor != null) {
            setForeground(foregroundColor);
        }
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        if (getFont() != null) {
            setFont(getFont().deriveFont(getFont().getSize2D() - 1f));
        }
    }

    public Color getTagBackground() {
        return tagBackground;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (tagBackground != null) {
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(tagBackground);
                g2.fillRoundRect(0, 0, getWidth(), getHeight(), ARC, ARC);
            } finally {
                g2.dispose();
            }
        }
        super.paintComponent(g);
    }
}
