/*
 * Background colours for warning and success notices, both taken from the design kit colours.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

public class AccountNotificationStyle
{
	public static Color WARNING_BACKGROUND_COLOR = GlobalColors.PEACH_CREAM;
	public static Color SUCCESS_BACKGROUND_COLOR = GlobalColors.LOAFER;
}
