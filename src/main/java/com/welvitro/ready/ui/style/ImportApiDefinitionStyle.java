/*
 * Holds mutable shared colors for tabs, panels and a search field: white backgrounds, gainsboro
 * borders and a black-earth foreground.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

public class ImportApiDefinitionStyle
{
	/**
	 * These fields are static but not final, so any reassignment changes the color for every
	 * reader afterwards.
	 */
	public static Color TAB_BACKGROUND = Color.WHITE;
	public static Color ACTIVE_TAB_BACKGROUND = Color.WHITE;
	public static Color TAB_BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color ACTIVE_TAB_BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color MAIN_PANEL_BACKGROUND = Color.WHITE;
	public static Color BUTTONS_PANEL_BACKGROUND = Color.WHITE;
	public static Color TABS_PANEL_BACKGROUND = Color.WHITE;
	public static Color SEARCH_FIELD_BACKGROUND = Color.WHITE;
	public static Color SEARCH_FIELD_DEFAULT_BORDER_COLOR = GlobalColors.GAINSBORO;
	/**
	 * Equal to the default border color, so hovering shows no border change unless one of them is
	 * reassigned.
	 */
	public static Color SEARCH_FIELD_HOVER_BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color MAIN_PANEL_FOREGROUND = GlobalColors.BLACK_EARTH;
}
