package com.welvitro.soapui.ui.components.scrollpane;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Hands the wheel events of an inner scroll pane to the scroll pane around it, so the wheel
 * scrolls the page instead of the inner content.
 */
public class JScrollPaneMouseWheelRedirector implements MouseWheelListener {

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        Component source = e.getComponent();
        JScrollPane outer = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, source.getParent());
        if (outer != null) {
            outer.dispatchEvent(SwingUtilities.convertMouseEvent(source, e, outer));
        }
    }
}
