/*
 * Maps label sizes to UIManager key prefixes and turns a prefix into a SizeConfig of font, icon
 * gap, margin and height.
 */
package com.welvitro.ready.ui.components.designkit.labels;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.UIManager;

/**
 * 🎯 LabelSize
 * <p>
 * Maps semantic label sizes to UIManager key prefixes for font, gap, margin and height.
 */
public enum LabelSize
{
	SMALL( "Label.small." ), MEDIUM( "Label.medium." ), LARGE( "Label.large." ),

	H1( "Label.h1." ), H2( "Label.h2." ), H3( "Label.h3." ),

	H4( "Label.h4." ), H4_MEDIUM( "Label.h4.medium." ),

	H5( "Label.h5." ), H6( "Label.h6." ),

	B1( "Label.b1." ),

	B2( "Label.b2." ), B2_REGULAR( "Label.b2.regular." ), B2_SEMIBOLD( "Label.b2.semibold." ),

	B3( "Label.b3." ),

	B4( "Label.b4." );

	private final String prefix;

	LabelSize( String prefix )
	{
		this.prefix = prefix;
	}

	/**
	 * Looks the keys up on every call, so it follows the installed theme; MEDIUM reads
	 * "Label.medium.font", "Label.medium.iconTextGap" and so on. Both foreground colors use fixed
	 * keys shared by all sizes, and a missing int key yields 0.
	 */
	public SizeConfig getSizeStyleConfig()
	{
		return new SizeConfig( UIManager.getFont( prefix + "font" ), UIManager.getInt( prefix + "iconTextGap" ),
				UIManager.getInsets( prefix + "margin" ), UIManager.getInt( prefix + "height" ),
				UIManager.getColor( "Label.default.foreground" ), UIManager.getColor( "Label.disabledForeground" ) );
	}

	public record SizeConfig( Font font, int iconTextGap, Insets margin, int height, Color defaultForeground,
			Color disabledForeground )
	{

	}
}
