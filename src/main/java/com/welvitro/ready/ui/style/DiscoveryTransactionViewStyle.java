/*
 * Background colour for the header rows of the discovery transaction view's header table.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;

public class DiscoveryTransactionViewStyle
{
	public static Color HEADER_TABLE_HEADER_BACKGROUND = GlobalColors.SNOW_WHITE_COLOR;
}
