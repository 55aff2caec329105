package com.eviware.soapui.ui;

import java.awt.Color;

/**
 * The colours of the main window's title bar; the theme resets set them.
 */
public class TitleBarStyle {
    public static Color backgroundColor;
    public static Color inactiveBackgroundColor;
    public static Color foregroundColor;
    public static Color inactiveForegroundColor;
    public static Color borderColor;
    public static Color inactiveBorderColor;
    public static Color buttonBackgroundHoveredColor;
    public static Color buttonIconDefaultColor;
    public static Color buttonIconHoveredColor;
    public static Color buttonIconDisabledColor;
    public static Color closeButtonBackgroundHoveredColor;
    public static Color closeButtonIconDefaultColor;
    public static Color closeButtonIconHoveredColor;
    public static Color closeButtonIconDisabledColor;

    private TitleBarStyle() {
    }
}
