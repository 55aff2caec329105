package com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the given cursor while the mouse is over a component (such as a split pane divider) and
 * the default cursor again when it leaves. Release removes the listener.
 */
public class ComponentCursorManager {
    private final Component component;
    private final MouseAdapter listener;

    public ComponentCursorManager(Component component, Cursor cursor) {
        this.component = component;
        this.listener = new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                component.setCursor(cursor);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                component.setCursor(Cursor.getDefaultCursor());
            }
        };
        component.addMouseListener(listener);
    }

    public void release() {
        component.removeMouseListener(listener);
    }
}
