/*
 * Groups the title bar colours as public static mutable fields that are read and reassigned
 * directly, with no accessor or change notification.
 */
package com.eviware.soapui.ui;

import com.welvitro.ready.ui.style.GlobalColors;

import java.awt.Color;

/**
 * Colours of the main window's title bar. They start with the light theme's values; ResetColors
 * assigns them again when the theme changes.
 */
public class TitleBarStyle {
    public static Color backgroundColor = GlobalColors.WHITE;
    /**
     * Copies backgroundColor's value during class initialisation, which runs the fields in order.
     * Assigning backgroundColor later leaves this field unchanged.
     */
    public static Color inactiveBackgroundColor = backgroundColor;
    public static Color foregroundColor = GlobalColors.BLACK;
    public static Color inactiveForegroundColor = GlobalColors.GAINSBORO;
    public static Color borderColor = GlobalColors.LIGHT_SLATE_GRAY;
    public static Color inactiveBorderColor = GlobalColors.GAINSBORO;
    public static Color buttonBackgroundHoveredColor = GlobalColors.GAINSBORO;
    public static Color buttonIconDefaultColor = GlobalColors.BLACK;
    public static Color buttonIconHoveredColor = GlobalColors.BLACK;
    public static Color buttonIconDisabledColor = GlobalColors.GAINSBORO;
    /**
     * Only the close button has its own red hover background, with a white icon on hover; the
     * other buttons share the gainsboro hover background.
     */
    public static Color closeButtonBackgroundHoveredColor = GlobalColors.RED;
    public static Color closeButtonIconDefaultColor = GlobalColors.BLACK;
    public static Color closeButtonIconHoveredColor = GlobalColors.WHITE;
    public static Color closeButtonIconDisabledColor = GlobalColors.GAINSBORO;
}
