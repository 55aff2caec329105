/*
 * FlatLaf light look and feel exposed as a ReadyAPI theme that reports itself as light with the
 * "light" image suffix.
 */
package com.welvitro.looknfeel;

import com.formdev.flatlaf.FlatLightLaf;

public class ModernLight extends FlatLightLaf implements ReadyAPITheme
{
	public static final String NAME = "Modern Light";

	/**
	 * Installs this look and feel and returns false if FlatLaf setup fails or throws.
	 */
	public static boolean setup()
	{
		try
		{
			return setup( new ModernLight() );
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
		return "ReadyAPI Modern Light Look and Feel";
	}

	@Override public boolean isDark()
	{
		return false;
	}

	@Override
	public String getImagePathSuffix()
	{
		return "light";
	}
}
