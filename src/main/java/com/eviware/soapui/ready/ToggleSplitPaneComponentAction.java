/*
 * Shows or hides one component of a split pane, either from the action's own trigger or from
 * event-bus view item messages whose name matches. Both paths end in setComponentVisible, which
 * saves the divider position when hiding and restores it when showing.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.ui.ToggleViewItemMessage;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JSplitPane;

import net.engio.mbassy.listener.Handler;

/**
 * Shows or hides one side of a split pane; the divider goes back where it was. It follows the
 * view item messages of its name on the event bus.
 */
public class ToggleSplitPaneComponentAction extends AbstractAction {
    private final String name;
    private final JComponent component;
    private final JSplitPane splitPane;
    private final float weight;
    /**
     * Pixel position saved at the last hide. It stays -1 until the component has been hidden once,
     * so the first show falls back to the weight proportion.
     */
    private int dividerLocation = -1;

    public ToggleSplitPaneComponentAction(String name, JComponent component, JSplitPane splitPane, float weight) {
        super(name);
        this.name = name;
        this.component = component;
        this.splitPane = splitPane;
        this.weight = weight;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        toggle();
    }

    public void toggle() {
        setComponentVisible(!component.isVisible());
    }

    private void setComponentVisible(boolean visible) {
        // Returning early when nothing changes keeps a repeated hide from overwriting the saved
        // position with that of the already collapsed pane.
        if (visible == component.isVisible()) {
            return;
        }
        if (!visible) {
            dividerLocation = splitPane.getDividerLocation();
        }
        component.setVisible(visible);
        if (visible) {
            // A saved position of 0 or less counts as none. Then, for example, a weight of 0.3
            // puts the divider at 30% of the pane's size.
            if (dividerLocation > 0) {
                splitPane.setDividerLocation(dividerLocation);
            } else {
                splitPane.setDividerLocation((double) weight);
            }
        }
    }

    @Handler
    public void handleToggleViewItemMessage(ToggleViewItemMessage message) {
        // Only messages with this action's exact name apply, and the message's selected flag sets
        // the visibility rather than flipping it.
        if (message.getName().equals(name)) {
            setComponentVisible(message.isSelected());
        }
    }
}
