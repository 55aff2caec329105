/*
 * Colours for an assertion dialog: a category list, assertion panels, hover and selection states,
 * scrollbars and a deprecated tag. A selected assertion panel changes both its fill and its
 * border. A selected category item changes only its fill and keeps the plain border colour.
 */
package com.welvitro.ready.ui.style.functional.assertions;

import com.welvitro.ready.ui.style.GlobalColors;

import java.awt.Color;

public class AssertionDialogStyle
{
	public static Color HEADER_LABEL_COLOR = GlobalColors.LIGHT_SLATE_GRAY;
	public static Color CATEGORY_LIST_BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color CATEGORY_LIST_SELECTED_ITEM_BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color CATEGORY_LIST_BACKGROUND_COLOR = GlobalColors.WHITE;
	/**
	 * Only the fill marks the selected category; the selected border above equals the unselected
	 * one.
	 */
	public static Color CATEGORY_LIST_SELECTED_BACKGROUND_COLOR = GlobalColors.ICEBERG;
	public static Color ASSERTION_PANEL_BACKGROUND_COLOR = GlobalColors.WHITE;
	public static Color ASSERTION_PANEL_SELECTED_BACKGROUND_COLOR = GlobalColors.AQUA_SPRING;
	public static Color ASSERTION_PANEL_BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color ASSERTION_PANEL_SELECTED_BORDER_COLOR = GlobalColors.SHINY_GREENISH_BLUE;
	public static Color ASSERTION_PANEL_DESCRIPTION_COLOR = GlobalColors.DOVE_GRAY;
	public static Color RIGHT_PANEL_BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
	public static Color HOVERED_BACKGROUND_COLOR = GlobalColors.AQUA_SPRING;
	public static Color SCROLLBAR_THUMB_COLOR = GlobalColors.CONCRETE;
	public static Color SCROLLBAR_TRACK_COLOR = GlobalColors.WHITE;
	public static Color ASSERTION_PANEL_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
	/**
	 * The deprecated label's background and foreground are both set to the same colour.
	 */
	public static Color ASSERTION_PANEL_DEPRECATED_LABEL_BACKGROUND_COLOR = GlobalColors.BLACK_EARTH;
	public static Color ASSERTION_PANEL_DEPRECATED_LABEL_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
}
