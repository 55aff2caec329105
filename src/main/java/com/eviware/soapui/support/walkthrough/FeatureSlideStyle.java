/*
 * Holds two slide colours taken from the default theme palette at class load; the fields are not
 * final, so other code can reassign them.
 */
package com.eviware.soapui.support.walkthrough;

import com.welvitro.ready.ui.style.DefaultThemePalette;

import java.awt.Color;

public class FeatureSlideStyle {
    public static Color SLIDE_OPAQUE_COLOR = DefaultThemePalette.COLOR_YELLOW_01;
    public static Color SLIDE_BORDER = DefaultThemePalette.COLOR_GRAY_10;
}
