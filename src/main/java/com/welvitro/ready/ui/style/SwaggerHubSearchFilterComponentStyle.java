/*
 * Colours and borders for a search filter panel with a table, plus a factory for the corner piece
 * of the table header. The colour fields are reassignable statics, while the radio-button panel
 * border is a final instance built once and shared.
 */
package com.welvitro.ready.ui.style;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class SwaggerHubSearchFilterComponentStyle
{
	public static Color HEADER_BACKGROUND_COLOR = Color.WHITE;
	public static Color WHITE_BACKGROUND = Color.WHITE;
	public static Color BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color CELL_BORDER_COLOR = GlobalColors.GAINSBORO;
	public static Color CARET_ICONS_COLOR = GlobalColors.DARK_GREY_PRIMING;
	public static Color FILTER_ICON_COLOR = GlobalColors.DARK_GREY_PRIMING;
	public static Color HEADER_TEXT_COLOR = GlobalColors.BLACK_EARTH;
	public static Color SELECT_OPTIONS_COLOR = GlobalColors.DARK_GREY_PRIMING;
	public static Color TABLE_TEXT_COLOR = GlobalColors.BLACK_EARTH;
	/**
	 * A one-pixel matte line on the outside and 8 pixels of empty space above and below on the
	 * inside, giving insets of 8 on top and 9 at the bottom.
	 */
	public static final Border RADIO_BUTTON_PANEL_BOTTOM_BORDER = BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder( 0, 0, 1, 0, GlobalColors.GAINSBORO ), BorderFactory.createEmptyBorder( 8, 0, 8, 0 ) );

	/**
	 * The piece beside the table header above the vertical scrollbar, painted like the header.
	 */
	public static Component createHeaderCorner()
	{
		// A new panel on each call, because a Swing component can have only one parent.
		JPanel corner = new JPanel();
		corner.setBackground( HEADER_BACKGROUND_COLOR );
		// The same one-pixel bottom line in the cell border colour, so the corner matches the
		// header beside it.
		corner.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, CELL_BORDER_COLOR ) );
		return corner;
	}
}
