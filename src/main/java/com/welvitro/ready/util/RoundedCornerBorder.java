/*
 * Paints the outline with antialiasing, inside a clip of the bounds it is given. The insets are
 * kept apart from the drawn line and change only through setBorderInsets. The hide flags are read
 * on each paint, so a changed flag shows only after a repaint. The shorter constructors fall back
 * to the styled arc and a one-pixel line.
 */
package com.welvitro.ready.util;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

/**
 * A line border with rounded corners. Any side can be left out; the rounded outline then runs on
 * past that edge, so the neighbouring component seems to continue it.
 */
public class RoundedCornerBorder extends AbstractBorder {
    private static final int DEFAULT_INSET = 4;

    private final Color color;
    private final int arc;
    private final int thickness;
    /**
     * setBorderInsets replaces this object and never changes it in place; the default is 4 on
     * every side.
     */
    private Insets insets = new Insets(DEFAULT_INSET, DEFAULT_INSET, DEFAULT_INSET, DEFAULT_INSET);
    private boolean hideTopSide;
    private boolean hideLeftSide;
    private boolean hideBottomSide;
    private boolean hideRightSide;

    public RoundedCornerBorder(Color color) {
        this(color, GlobalStyles.defaultBorderArc());
    }

    public RoundedCornerBorder(Color color, int arc) {
        this(color, arc, 1);
    }

    public RoundedCornerBorder(Color color, int arc, int thickness) {
        this.color = color;
        this.arc = arc;
        this.thickness = thickness;
    }

    public void setBorderInsets(int inset) {
        setBorderInsets(inset, inset, inset, inset);
    }

    public void setBorderInsets(int top, int left, int bottom, int right) {
        insets = new Insets(top, left, bottom, right);
    }

    public void setShouldHideTopSide(boolean hide) {
        hideTopSide = hide;
    }

    public void setShouldHideLeftSide(boolean hide) {
        hideLeftSide = hide;
    }

    public void setShouldHideBottomSide(boolean hide) {
        hideBottomSide = hide;
    }

    public void setShouldHideRightSide(boolean hide) {
        hideRightSide = hide;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Works on a copy of the graphics so that the hint, clip, colour and stroke set here do
        // not reach the caller; the finally block disposes of the copy even if drawing throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.clipRect(x, y, width, height);
            g2.setColor(color);
            g2.setStroke(new BasicStroke(thickness));
            // A hidden side is pushed out of the clip, by more than the arc, together with its
            // corners.
            int overflow = arc + thickness;
            // A stroke is centred on its path, so moving the path in by half the width keeps the
            // whole line inside the clip; with thickness 2 the path runs 1 pixel in and the line
            // covers pixels 0 to 2.
            double half = thickness / 2.0;
            // With arc 8 and thickness 1 a hidden left side gives left = x + 0.5 - 9, so that edge
            // and its rounded corners fall outside the clip and the top and bottom lines run
            // straight out to the clip edge.
            double left = x + half - (hideLeftSide ? overflow : 0);
            double top = y + half - (hideTopSide ? overflow : 0);
            double right = x + width - half + (hideRightSide ? overflow : 0);
            double bottom = y + height - half + (hideBottomSide ? overflow : 0);
            g2.draw(new RoundRectangle2D.Double(left, top, right - left, bottom - top, arc, arc));
        } finally {
            g2.dispose();
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Returns a new object, so a caller that changes the result cannot alter this border's
        // insets.
        return new Insets(insets.top, insets.left, insets.bottom, insets.right);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets target) {
        // Fills the caller's object to save an allocation and leaves the stored insets unshared.
        target.set(insets.top, insets.left, insets.bottom, insets.right);
        return target;
    }
}
