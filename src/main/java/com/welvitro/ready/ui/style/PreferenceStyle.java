/*
 * Colours for the preferences view: panel and search field backgrounds, borders, separators, list
 * items, titles and buttons in enabled and hovered states. Most borders share one colour, and most
 * text uses one dark colour.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

public class PreferenceStyle
{
	public static Color MAIN_PANEL_BACKGROUND = Color.WHITE;
	public static Color BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color SELECTED_BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color SEARCH_FIELD_BACKGROUND = Color.WHITE;
	public static Color SEARCH_FIELD_DEFAULT_BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color LEFT_PANEL_BACKGROUND = Color.WHITE;
	public static Color SEPARATOR_COLOR = GlobalColors.GAINSBORO;
	/**
	 * Color.decode parses the hex string when the class loads; a malformed string would throw and
	 * fail class initialization. Selected and deselected items hold the same value.
	 */
	public static Color SELECTED_ITEM_COLOR = Color.decode("#D9EEF1");
	public static Color DESELECTED_ITEM_COLOR = Color.decode("#D9EEF1");
	public static Color TITLE_FOREGROUND = GlobalColors.BLACK_EARTH;
	public static Color USUAL_FOREGROUND = GlobalColors.BLACK_EARTH;
	public static Color BUTTON_ENABLED_COLOR = Color.WHITE;
	public static Color BUTTON_ENABLED_BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color BUTTON_ENABLED_TEXT_COLOR = GlobalColors.BLACK_EARTH;
	public static Color BUTTON_HOVERED_COLOR = Color.decode("#EAF7F9");
	public static Color BUTTON_HOVERED_BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color BUTTON_HOVERED_TEXT_COLOR = GlobalColors.BLACK_EARTH;
}
