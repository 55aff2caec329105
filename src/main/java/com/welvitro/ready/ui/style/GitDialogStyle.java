/*
 * Colours of the Git dialog: a light main background, white for secondary areas and lists, and
 * GAINSBORO for every border and separator.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

public class GitDialogStyle
{
	public static Color BACKGROUND_COLOR = GlobalColors.SNOW_WHITE_COLOR;
	public static Color SECONDARY_BACKGROUND_COLOR = GlobalColors.WHITE;
	public static Color BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color SECONDARY_BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color LIST_BACKGROUND_COLOR = GlobalColors.WHITE;
	public static Color SEPARATOR_COLOR = GlobalColors.GAINSBORO;
}
