package com.welvitro.soapui.ui.components.tabbedpane.header;

/**
 * Where a tabbed panel header sits: above the panels or below them.
 */
public enum TabbedPanelHeaderType {
    TOP,
    BOTTOM
}
