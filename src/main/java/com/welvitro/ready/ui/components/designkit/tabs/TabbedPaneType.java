package com.welvitro.ready.ui.components.designkit.tabs;

/**
 * The looks of an SBTabbedPane: plain underlined tabs, card tabs in a row, or cards with a
 * description stacked at the left.
 */
public enum TabbedPaneType {
    REGULAR,
    HORIZONTAL,
    VERTICAL
}
