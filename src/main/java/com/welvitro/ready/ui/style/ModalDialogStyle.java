/*
 * Background and border colours for modal dialogs, as reassignable static fields.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

public class ModalDialogStyle
{
	public static Color BACKGROUND_COLOR = GlobalColors.WHITE;
	public static Color BORDER_COLOR = GlobalColors.GAINSBORO;
}
