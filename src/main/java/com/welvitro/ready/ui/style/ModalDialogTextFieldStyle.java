/*
 * Text field colours in modal dialogs: a white fill, plus palette borders for the idle and active
 * states.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

public class ModalDialogTextFieldStyle
{
	public static Color ENABLED_COLOR = Color.WHITE;
	public static Color BORDER_COLOR = DefaultThemePalette.COLOR_GRAY_06;
	public static Color BORDER_COLOR_ACTIVE = DefaultThemePalette.COLOR_GRAY_09;
}
