/*
 * Colours for coverage views, taken from the light palette: two greens for message and assertion
 * coverage, a red for none, and a blue for the selected background.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

public class CoverageColors
{
	public static Color MESSAGE_COVERAGE = DefaultThemePalette.COLOR_GREEN_07;
	public static Color ASSERTION_COVERAGE = DefaultThemePalette.COLOR_GREEN_08;
	public static Color NO_COVERAGE = DefaultThemePalette.COLOR_RED_09;
	public static Color SELECTED_BACKGROUND = DefaultThemePalette.COLOR_BLUE_07;
	public static Color FONT_COLOR = DefaultThemePalette.COLOR_BLACK;
	public static Color NO_ELEMENTS_FG = Color.GRAY;
}
