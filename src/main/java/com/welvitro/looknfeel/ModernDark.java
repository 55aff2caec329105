/*
 * FlatLaf dark look and feel exposed as a ReadyAPI theme that reports itself as dark with the
 * "dark" image suffix.
 */
package com.welvitro.looknfeel;

import com.formdev.flatlaf.FlatDarkLaf;

public class ModernDark extends FlatDarkLaf implements ReadyAPITheme
{
	public static final String NAME = "Modern Dark";

	/**
	 * Installs this look and feel and returns false if FlatLaf setup fails or throws.
	 */
	public static boolean setup()
	{
		try
		{
			return setup( new ModernDark() );
		}
		catch( Exception ex )
		{
			return false;
		}
	}

	@Override
	public String getName()
	{
		return NAME;
	}

	@Override
	public String getDescription()
	{
		return "ReadyAPI Modern Dark Look and Feel";
	}

	@Override public boolean isDark()
	{
		return true;
	}

	@Override
	public String getImagePathSuffix()
	{
		return "dark";
	}
}
