package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Lets the wheel scroll an outer pane once an inner pane placed in it can scroll no further in
 * the wheel's direction, so a text area inside a scrolled form does not trap the wheel. Without an
 * outer pane the inner pane keeps every event.
 */
public class MouseWheelScrollListener implements MouseWheelListener {
    private final JScrollPane innerScrollPane;
    private final JScrollPane outerScrollPane;

    public MouseWheelScrollListener(JScrollPane innerScrollPane, JScrollPane outerScrollPane) {
        this.innerScrollPane = innerScrollPane;
        this.outerScrollPane = outerScrollPane;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (outerScrollPane == null) {
            return;
        }
        JScrollBar bar = innerScrollPane.getVerticalScrollBar();
        boolean scrollingUp = e.getWheelRotation() < 0;
        boolean atTop = bar.getValue() <= bar.getMinimum();
        boolean atBottom = bar.getValue() + bar.getVisibleAmount() >= bar.getMaximum();
        boolean cannotScroll = !bar.isVisible() || (scrollingUp ? atTop : atBottom);

        if (cannotScroll) {
            MouseWheelEvent outerEvent = (MouseWheelEvent) SwingUtilities.convertMouseEvent(
                    e.getComponent(), e, outerScrollPane);
            outerScrollPane.dispatchEvent(outerEvent);
            e.consume();
        }
    }
}
