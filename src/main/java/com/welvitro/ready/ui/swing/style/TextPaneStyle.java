/*
 * Colours of a plain text pane, taken from the shared palette; static and reassignable.
 */
package com.welvitro.ready.ui.swing.style;

import com.welvitro.ready.ui.style.GlobalColors;

import java.awt.Color;

public class TextPaneStyle
{
	public static Color SIMPLE_BACKGROUND_COLOR = GlobalColors.WHITE;
	public static Color SIMPLE_FOREGROUND_COLOR = GlobalColors.BLACK_EARTH;
}
