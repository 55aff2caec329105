/*
 * Colours for a pagination bar: its page links, navigation links, caret icons and page-size combo
 * box. They are kept as public static non-final fields that any code may reassign. Every link
 * colour, whether enabled, hovered, checked or disabled, is the same fixed RGB value.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

public class PaginationStyle
{
	public static Color PAGINATION_BACKGROUND_COLOR = Color.WHITE;
	public static Color PAGINATION_BORDER_COLOR = GlobalColors.GAINSBORO;
	/**
	 * Each of these fields builds its own Color instance, so equal link colours are equal but not
	 * the same object; compare them with equals, not ==.
	 */
	public static Color PAGE_LINK_ENABLE_TEXT_COLOR = new Color(0, 89, 168);
	public static Color PAGE_NAVIGATION_LINK_HOVER_BACKGROUND_COLOR = new Color(0, 89, 168);
	public static Color PAGE_NAVIGATION_LINK_HOVER_BORDER_COLOR = new Color(0, 89, 168);
	public static Color PAGE_LINK_HOVER_TEXT_COLOR = new Color(0, 89, 168);
	public static Color PAGE_LINK_CHECKED_BACKGROUND_COLOR = new Color(0, 89, 168);
	public static Color PAGE_LINK_CHECKED_BORDER_COLOR = new Color(0, 89, 168);
	public static Color PAGE_LINK_CHECKED_TEXT_COLOR = new Color(0, 89, 168);
	public static Color CARET_ICON_COLOR = GlobalColors.DARK_GREY_PRIMING;
	public static Color DISABLED_CARET_ICON_COLOR = GlobalColors.ASH;
	public static Color PAGE_NAVIGATION_LINK_DISABLE_TEXT_COLOR = new Color(0, 89, 168);
	public static Color PAGE_NAVIGATION_LINK_ENABLE_TEXT_COLOR = new Color(0, 89, 168);
	public static Color PAGE_NAVIGATION_LINK_HOVER_TEXT_COLOR = new Color(0, 89, 168);
	public static Color PAGINATION_COMBOBOX_BACKGROUND_COLOR = Color.WHITE;
	public static Color PAGINATION_COMBOBOX_BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color PAGINATION_TEXT_COLOR = GlobalColors.BLACK_EARTH;
}
