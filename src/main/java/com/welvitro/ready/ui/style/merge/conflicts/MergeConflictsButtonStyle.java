/*
 * Fill, border and text colours for merge-conflict buttons in three states: enabled, hovered and
 * disabled. The field names are lowerCamelCase, unlike the other style classes. The hovered fill
 * is decoded from a hex string when the class loads.
 */
package com.welvitro.ready.ui.style.merge.conflicts;

import com.welvitro.ready.ui.style.GlobalColors;

import java.awt.Color;

public class MergeConflictsButtonStyle
{
	public static Color enabledColor = GlobalColors.DARK_GREY_PRIMING;
	public static Color enabledBorderColor = GlobalColors.GAINSBORO;
	public static Color enabledTextColor = GlobalColors.BLACK_EARTH;
	public static Color hoveredColor = Color.decode("#EAF7F9");
	public static Color hoveredBorderColor = GlobalColors.GAINSBORO;
	public static Color hoveredTextColor = GlobalColors.BLACK_EARTH;
	public static Color disabledColor = GlobalColors.ASH;
	public static Color disabledBorderColor = GlobalColors.GAINSBORO;
	public static Color disabledTextColor = GlobalColors.SMOKE;
}
