package com.welvitro.soapui.ui.components.tabbedpane;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;

/**
 * Paints tabs in the colour already set on the graphics: a tab above its panel has rounded top
 * corners and is open at the bottom, a tab below its panel the other way round.
 */
public class TabbedPaneUITools {

    public static void paintTopTabBackground(Graphics g, int x, int y, int width, int height, int arc) {
        fill(g, topTab(x, y, width, height, arc, true));
    }

    public static void paintBottomTabBackground(Graphics g, int x, int y, int width, int height, int arc) {
        fill(g, bottomTab(x, y, width, height, arc, true));
    }

    public static void paintTopTabBorder(Graphics g, int x, int y, int width, int height, int arc) {
        draw(g, topTab(x, y, width - 1, height, arc, false));
    }

    public static void paintBottomTabBorder(Graphics g, int x, int y, int width, int height, int arc) {
        draw(g, bottomTab(x, y - 1, width - 1, height, arc, false));
    }

    /**
     * The outline from the bottom left corner up, across the rounded top and down to the bottom
     * right; closed along the bottom for filling.
     */
    private static Path2D topTab(int x, int y, int width, int height, int arc, boolean closed) {
        Path2D path = new Path2D.Double();
        path.moveTo(x, y + height);
        path.lineTo(x, y + arc);
        path.quadTo(x, y, x + arc, y);
        path.lineTo(x + width - arc, y);
        path.quadTo(x + width, y, x + width, y + arc);
        path.lineTo(x + width, y + height);
        if (closed) {
            path.closePath();
        }
        return path;
    }

    private static Path2D bottomTab(int x, int y, int width, int height, int arc, boolean closed) {
        Path2D path = new Path2D.Double();
        path.moveTo(x, y);
        path.lineTo(x, y + height - arc);
        path.quadTo(x, y + height, x + arc, y + height);
        path.lineTo(x + width - arc, y + height);
        path.quadTo(x + width, y + height, x + width, y + height - arc);
        path.lineTo(x + width, y);
        if (closed) {
            path.closePath();
        }
        return path;
    }

    private static void fill(Graphics g, Path2D shape) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.fill(shape);
        g2.dispose();
    }

    private static void draw(Graphics g, Path2D shape) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.draw(shape);
        g2.dispose();
    }
}
