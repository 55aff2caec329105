/*
 * Colours for a virtualization setup view: the configuration panel, tab items, the route-to and
 * search fields, a table header, action text and response rows in normal and selected states. Some
 * are shared GlobalColors values; others are RGB triples built here, each component ranging from 0
 * to 255.
 */
package com.welvitro.ready.ui.style.servicev;

import com.welvitro.ready.ui.style.GlobalColors;

import java.awt.Color;

public class VirtSetupViewStyles
{
	public static Color CONFIGURATION_PANEL_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
	public static Color TAB_ITEM_TOP_COLOR = GlobalColors.SNOW_WHITE_COLOR;
	/**
	 * Idle and hover tab colours come as top and bottom pairs; the hover bottom is darker than the
	 * idle bottom, so the hovered gradient is steeper.
	 */
	public static Color TAB_ITEM_BOTTOM_COLOR = new Color(242, 242, 242);
	public static Color TAB_ITEM_HOVER_TOP_COLOR = new Color(255, 255, 255);
	public static Color TAB_ITEM_HOVER_BOTTOM_COLOR = new Color(233, 233, 233);
	public static Color ROUTE_TO_FIELD_BORDER_COLOR = GlobalColors.GRAY_HARBOR;
	public static Color ROUTE_TO_FIELD_BACKGROUND = GlobalColors.WHITE;
	public static Color SEARCH_FIELD_BORDER_COLOR = new Color(215, 215, 215);
	public static Color VIRT_TABLE_HEADER_TEXT_COLOR = GlobalColors.HEMATITE;
	public static Color VIRT_TABLE_HEADER_BACKGROUND = GlobalColors.SNOW_WHITE_COLOR;
	public static Color VIRT_ACTIONS_TEXT_COLOR = GlobalColors.TOPAZ_LONDON_BLUE;
	public static Color VIRT_RESPONSE_BACKGROUND = GlobalColors.WHITE;
	/**
	 * A selected response uses the action text colour as its fill, and its text turns white.
	 */
	public static Color VIRT_SELECTED_RESPONSE_BACKGROUND = GlobalColors.TOPAZ_LONDON_BLUE;
	public static Color VIRT_RESPONSE_TEXT_COLOR = GlobalColors.BLACK;
	public static Color VIRT_SELECTED_RESPONSE_TEXT_COLOR = GlobalColors.WHITE;
	public static Color VIRT_PANEL_BACKGROUND_COLOR = Color.WHITE;
}
