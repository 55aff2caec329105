/*
 * Label foreground colours, with enabled and disabled set to the same value.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

public class JLabelStyle
{
	public static Color FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
	public static Color FOREGROUND_DISABLED_COLOR = GlobalColors.BLACK_EARTH;
}
