/*
 * Pixel sizes for navigator action buttons; total icon padding is 4 on each side, 8 in all.
 */
package com.eviware.soapui.ui.navigator;

public class NavigatorStyle {

    public static final int ACTION_BUTTON_WIDTH = 20;
    public static final int ACTION_BUTTON_OFFSET = 4;
    public static final int ACTION_ICON_PADDING = 4;
    public static final int ACTION_ICON_TOTAL_PADDING = ACTION_ICON_PADDING * 2;
}
