/*
 * Names six label text colors by UIManager key and keeps each key public for direct lookups.
 */
package com.welvitro.ready.ui.components.designkit.labels;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * 🎯 LabelForegroundColor
 * <p>
 * Maps semantic label foregrounds to UIManager color keys.
 */
public enum LabelForegroundColor
{

	DEFAULT( "Label.default.foreground" ), MEDIUM_TEXT_DEFAULT( "Label.medium.foreground" ),

	BODY_TEXT_NEUTRAL_1( "Label.bodyTextNeutral.1" ), BODY_TEXT_NEUTRAL_2( "Label.bodyTextNeutral.2" ),

	BODY_TEXT_REGULAR_2( "Label.bodyTextRegular.2" ),

	HEADER_TEXT_NEUTRAL_4( "Label.headerTextNeutral.4" );

	public final String key;

	private final Color color;

	LabelForegroundColor( String key )
	{
		this.key = key;
		// Runs once per constant when the enum first initializes, so the theme must already be
		// installed; later theme changes are not seen, and a missing key stores null.
		this.color = UIManager.getColor( key );
	}

	public Color getColor()
	{
		return color;
	}
}
