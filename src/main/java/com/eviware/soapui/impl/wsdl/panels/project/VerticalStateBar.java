/*
 * A narrow vertical strip whose fill colour follows a badge's state. Attaching it to a
 * BadgeTestProgressBar copies the badge's current state and registers updateStateBarColor as that
 * adapter's state-change listener. That listener sets the background and repaints. Painting uses
 * the background only as the fill colour of a shape rounded on its left corners.
 */
package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.panels.support.BadgeTestProgressBar;
import com.welvitro.ready.ui.components.designkit.badge.BadgeState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class VerticalStateBar extends JPanel {
    /**
     * Looked up once when the class loads, so a later look-and-feel change does not update these
     * four colours.
     */
    private static final Color FAILURE_COLOR = UIManager.getColor("VerticalStateBar.failure.background");
    private static final Color IN_PROGRESS_COLOR = UIManager.getColor("VerticalStateBar.inProgress.background");
    private static final Color SUCCESS_COLOR = UIManager.getColor("VerticalStateBar.success.background");
    private static final Color TO_DO_COLOR = UIManager.getColor("VerticalStateBar.toDo.background");

    private BadgeTestProgressBar badgeAdapter;

    public VerticalStateBar() {
        // Non-opaque, so super.paintComponent leaves the rectangle unfilled and only the shape
        // drawn below shows the background colour.
        setOpaque(false);
        setBackground(TO_DO_COLOR);
        setSize(new Dimension(6, 48));
    }

    public void updateStateBarColor(BadgeState state) {
        // Switching on a null state throws NullPointerException; TO_DO and any state not listed
        // get the to-do colour.
        Color color = switch (state) {
            case SUCCESS -> SUCCESS_COLOR;
            case FAILURE -> FAILURE_COLOR;
            case IN_PROGRESS -> IN_PROGRESS_COLOR;
            default -> TO_DO_COLOR;
        };
        setBackground(color);
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Works on a copy so the antialiasing hint does not leak into the caller's Graphics, and
        // the copy is disposed in finally.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(getBackground());

            int w = getWidth();
            int h = getHeight();
            int arc = 3;

            // A double-width rounded rectangle clipped to the bounds leaves only the left corners rounded
            Shape rounded = new RoundRectangle2D.Float(0, 0, w * 2, h, arc * 2, arc * 2);
            Area area = new Area(rounded);
            area.intersect(new Area(new Rectangle(0, 0, w, h)));
            g2.fill(area);
        } finally {
            g2.dispose();
        }
    }

    public void attachToBadgeAdapter(BadgeTestProgressBar adapter) {
        // Detaching first stops the previous adapter from recolouring this bar; a null adapter
        // leaves the bar detached.
        detachFromBadgeAdapter();
        this.badgeAdapter = adapter;
        if (badgeAdapter == null) {
            return;
        }
        // Syncs the colour with the badge already shown rather than waiting for the next state
        // change.
        if (badgeAdapter.getBadge() != null) {
            updateStateBarColor(badgeAdapter.getBadge().getState());
        }
        badgeAdapter.setStateChangeListener(this::updateStateBarColor);
    }

    public void detachFromBadgeAdapter() {
        if (badgeAdapter != null) {
            badgeAdapter.setStateChangeListener(null);
        }
        badgeAdapter = null;
    }
}
