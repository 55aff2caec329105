package com.eviware.soapui.support;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse helpers.
 */
public class MouseUtils {

    /**
     * True when the mouse event happened within the bounds of the component.
     */
    public static boolean isMouseInsideComponent(Component component, MouseEvent e) {
        Point point = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), component);
        return component.contains(point);
    }
}
