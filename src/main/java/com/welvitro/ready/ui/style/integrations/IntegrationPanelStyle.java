/*
 * Colours for an integrations panel: tiles, left and right panel backgrounds, the search field,
 * section titles, body text and the text of the offline panel. All fields are non-final and may be
 * reassigned.
 */
package com.welvitro.ready.ui.style.integrations;

import com.welvitro.ready.ui.style.GlobalColors;

import java.awt.Color;

public class IntegrationPanelStyle
{
	public static Color TILE_BACKGROUND = GlobalColors.WHITE;
	public static Color RIGHT_PANEL_BACKGROUND = GlobalColors.SNOW_WHITE_COLOR;
	public static Color LEFT_PANEL_BACKGROUND = GlobalColors.WHITE;
	public static Color SEARCH_FIELD_BACKGROUND_COLOR = GlobalColors.WHITE;
	public static Color SECTION_TITLE_COLOR = GlobalColors.SMOKE;
	public static Color TEXT_COLOR = GlobalColors.TUNA;
	public static Color OFFLINE_PANEL_TEXT_COLOR = GlobalColors.ALUMINIUM;
}
