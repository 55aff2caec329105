package com.welvitro.soapui.ui.components.tabbedpane;

/**
 * Told when a tab of a tabbed panel header is clicked; the index is -1 when the click hit no tab.
 */
public interface TabbedPaneEventsListener {

    void onTabItemClick(Object source, int index);
}
