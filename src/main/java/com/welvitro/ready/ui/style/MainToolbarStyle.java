/*
 * A single reassignable colour for hovered text in the main toolbar.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

public class MainToolbarStyle
{
	public static Color HOVERED_TEXT_COLOR = GlobalColors.BLACK_EARTH;
}
