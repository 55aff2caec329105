/*
 * Collects the shared look of hint and search text fields: a margin, the hint color, a hand
 * cursor, three borders and two themed icons. The default and hover borders have the same shape, a
 * one-pixel empty inset around a one-pixel line, and differ only in line color. The focus border
 * is a single two-pixel line.
 */
package com.welvitro.soapui.ui.components.textfield.hinttextfield;

import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.style.GlobalColors;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class HintTextFieldStyle {
	public static final int DEFAULT_MARGIN = 8;
	/**
	 * Each compound border takes 1 + 1 = 2 pixels per side: the empty inset plus the line.
	 */
	private static final int COMPOUND_BORDER_THICKNESS = 1;
	/**
	 * Twice COMPOUND_BORDER_THICKNESS, so the focus border's 2-pixel insets equal the compound
	 * borders' and switching borders does not move the text.
	 */
	private static final int SINGULAR_BORDER_THICKNESS = 2;
	public static Color TEXT_FIELD_HINT_COLOR = GlobalColors.CONCRETE;

	// move to global
	public static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor( Cursor.HAND_CURSOR );

	/**
	 * Used by both the hover and the focus border; only the line width differs between them.
	 */
	private static final Color TEXT_FIELD_MOUSE_HOVER_COLOR = GlobalColors.PARADISE_BEACH_WATER;

	/* Borders: with Very light Grey Line Border Thickness = 1 */
	public static final Border TEXT_FIELD_BORDER_DEFAULT = BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(
					COMPOUND_BORDER_THICKNESS, COMPOUND_BORDER_THICKNESS,
					COMPOUND_BORDER_THICKNESS, COMPOUND_BORDER_THICKNESS
			),
			BorderFactory.createLineBorder( GlobalStyles.Button.ENABLED_BORDER_COLOR_WHITE, COMPOUND_BORDER_THICKNESS )
	);

	/* Blue Width = 1 for Hover  */
	public static final Border TEXT_FIELD_BORDER_HOVER = BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder( 
					COMPOUND_BORDER_THICKNESS, COMPOUND_BORDER_THICKNESS,
					COMPOUND_BORDER_THICKNESS, COMPOUND_BORDER_THICKNESS 
			),
			BorderFactory.createLineBorder( TEXT_FIELD_MOUSE_HOVER_COLOR, COMPOUND_BORDER_THICKNESS ) 
	);

	/* Blue Width = 2 for Focus  */
	public static final Border TEXT_FIELD_BORDER_FOCUS = new LineBorder( TEXT_FIELD_MOUSE_HOVER_COLOR, SINGULAR_BORDER_THICKNESS );

	/* Magnifying glass & Cancel/X image */
	public static final Icon SEARCH_IMAGE = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/component-search.svg"));

	/**
	 * Loaded once at class initialization through a themed path, like SEARCH_IMAGE.
	 */
	public static final Icon CLEAR_IMAGE = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/close.svg"));
}
