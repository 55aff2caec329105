/*
 * A Swing action with a tooltip, a themed icon and an Alt+O accelerator that flips a JSplitPane
 * between vertical and horizontal split each time it fires.
 */
package com.eviware.soapui.support.actions;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JSplitPane;

/**
 * Swaps the orientation of the given split pane.
 */

public class ChangeSplitPaneOrientationAction extends AbstractAction {
    private final JSplitPane splitPane;

    public ChangeSplitPaneOrientationAction(JSplitPane splitPane) {
        this.splitPane = splitPane;
        putValue(Action.SHORT_DESCRIPTION, "Change Split Pane Orientation");
        putValue(Action.SMALL_ICON, ImagePath.themed("/split_request_pane.svg"));
        putValue(Action.ACCELERATOR_KEY, UISupport.getKeyStroke("alt O"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int orientation = splitPane.getOrientation();
        // Any orientation other than vertical, which in Swing can only be horizontal, becomes
        // vertical, so repeated calls alternate.
        splitPane.setOrientation(orientation == JSplitPane.VERTICAL_SPLIT ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT);
        // Re-lays out both children from their preferred sizes, because the old divider location
        // was measured along the other axis.
        splitPane.resetToPreferredSizes();
    }
}
