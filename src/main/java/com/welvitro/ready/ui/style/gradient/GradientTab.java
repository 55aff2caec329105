package com.welvitro.ready.ui.style.gradient;

import com.welvitro.ready.ui.style.GlobalStyles;

/**
 * Creates the gradient labels used as tabs of a row, such as Setup and Transactions.
 */
public class GradientTab {

    public static GradientLabel gradientTab(String text, GradientLabel.Rounded rounded) {
        GradientLabel tab = new GradientLabel(text);
        tab.setRounded(rounded);
        tab.setTop(GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_COLOR);
        tab.setBottom(GlobalStyles.DesktopPanelStyles.DEFAULT_TAB_BOTTOM_COLOR);
        tab.setHoverTop(GlobalStyles.DesktopPanelStyles.SELECTED_TAB_COLOR);
        tab.setHoverBottom(GlobalStyles.DesktopPanelStyles.SELECTED_TAB_BOTTOM_COLOR);
        return tab;
    }
}
