/*
 * A single reassignable background colour for the font chooser dialog.
 */
package com.welvitro.ready.ui.style.preferences.fontchooser;

import com.welvitro.ready.ui.style.GlobalColors;

import java.awt.Color;

public class FontChooserStyle
{
	public static Color DIALOG_BACKGROUND_COLOR = GlobalColors.WHITE;
}
