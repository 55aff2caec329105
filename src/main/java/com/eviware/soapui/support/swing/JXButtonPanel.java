/*
 * Maps the right arrow key to a step of +1 and the left arrow key to a step of -1. Each step moves
 * focus to the next usable button among the panel's direct children, wrapping at the ends.
 */
package com.eviware.soapui.support.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A panel of buttons in which the left and right arrow keys move the focus between the buttons.
 */
public class JXButtonPanel extends JPanel {
    public JXButtonPanel() {
        super();
        bindArrowKey(KeyEvent.VK_RIGHT, 1);
        bindArrowKey(KeyEvent.VK_LEFT, -1);
    }

    private void bindArrowKey(int keyCode, int step) {
        String name = "moveFocus" + step;
        // This condition makes the keys work while a child button has focus. Each direction gets
        // its own action name: "moveFocus1" or "moveFocus-1".
        getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(keyCode, 0), name);
        getActionMap().put(name, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                moveFocus(step);
            }
        });
    }

    private void moveFocus(int step) {
        Component[] components = getComponents();
        // Stays -1 when focus is not on a direct child, and then nothing moves.
        int focused = -1;
        for (int i = 0; i < components.length; i++) {
            if (components[i].isFocusOwner()) {
                focused = i;
            }
        }
        for (int i = 1; focused >= 0 && i < components.length; i++) {
            // floorMod wraps the index. With 4 children, focused 0 and step -1, i = 1 gives index
            // 3. The loop ends before reaching the focused child again and skips components that
            // are not enabled, focusable buttons.
            Component next = components[Math.floorMod(focused + i * step, components.length)];
            if (next instanceof AbstractButton && next.isEnabled() && next.isFocusable()) {
                next.requestFocusInWindow();
                return;
            }
        }
    }
}
