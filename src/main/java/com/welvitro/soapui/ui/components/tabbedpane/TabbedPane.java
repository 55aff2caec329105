package com.welvitro.soapui.ui.components.tabbedpane;

import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.components.designkit.tabs.TabbedPaneType;

import javax.swing.JTabbedPane;

/**
 * TabbedPane component - UI-level wrapper for SBTabbedPane
 * This is the regular tabbed pane
 */
public class TabbedPane extends SBTabbedPane {
    /**
     * Creates a new TabbedPane with the default tab layout (top, scrolling)
     */
    public TabbedPane() {
        // Defaults to tabs on top that scroll instead of wrapping into extra rows.
        this(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
    }

    /**
     * Creates a new TabbedPane with the specified tab placement and layout
     *
     * @param tabPlacement the placement for the tabs (TOP, BOTTOM, LEFT, RIGHT)
     * @param tabLayoutPolicy the policy for laying out the tabs (SCROLL_TAB_LAYOUT, WRAP_TAB_LAYOUT)
     */
    public TabbedPane(int tabPlacement, int tabLayoutPolicy) {
        // The type is always REGULAR, and placement and policy pass through unchanged.
        super(TabbedPaneType.REGULAR, tabPlacement, tabLayoutPolicy);
    }
}
