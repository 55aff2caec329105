/*
 * Paints tool tips as a filled rounded rectangle instead of a plain rectangle. installUI makes the
 * component non-opaque and pads it. update clears the hosting window's background to fully
 * transparent. paint then fills the rounded shape, and FlatLaf draws the text on top.
 */
package com.welvitro.ready.ui.style;

import com.formdev.flatlaf.ui.FlatToolTipUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;

public class RoundedToolTipUI extends FlatToolTipUI {

    /**
     * Read once when the class loads, so later changes to this UIManager entry are not picked up.
     */
    public static final Color backgroundColor = UIManager.getColor("ToolTip.background");
    /**
     * UIManager.getInt yields 0 when the key is missing, which gives square corners.
     */
    private static final int ARC = UIManager.getInt("ToolTip.arc");
    private static final int PADDING_VERTICAL = 4;
    private static final int PADDING_HORIZONTAL = 4;

    public static ComponentUI createUI(JComponent c) {
        return new RoundedToolTipUI();
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        // Being non-opaque stops the superclass from filling the full rectangle, so the area
        // outside the rounded corners stays unpainted.
        c.setOpaque(false);
        c.setBorder(new EmptyBorder(PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL));
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // Make the heavyweight window background fully transparent
        Window window = SwingUtilities.getWindowAncestor(c);
        if (window != null) {
            Color bg = window.getBackground();
            // Resets the background only when it is not already transparent, so repaints do not
            // call setBackground again.
            if (bg == null || bg.getAlpha() != 0) {
                window.setBackground(new Color(0, 0, 0, 0));
            }
        }
        paint(g, c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Draws on a copy so the antialiasing hint and fill colour do not carry over into the
        // graphics that super.paint uses.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int w = c.getWidth();
        int h = c.getHeight();

        // Paint the rounded background
        g2.setColor(backgroundColor);
        g2.fill(new RoundRectangle2D.Float(0, 0, w, h, ARC, ARC));

        g2.dispose();

        // Let FlatToolTipUI draw the text
        super.paint(g, c);
    }
}
