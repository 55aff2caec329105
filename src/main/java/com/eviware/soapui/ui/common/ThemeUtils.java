/*
 * Holds the application's theme choice as one static flag telling whether the light theme is in
 * force, plus a static list of change subscribers. The flag starts as light and is set by
 * initTheme, which reads the theme name from a system property or else the settings, and for the
 * Auto theme asks ThemeDetector whether the system is dark. updatePrefs with force true triggers
 * that reinitialisation. A one-shot callback can be set to run after the next initialisation.
 */
package com.eviware.soapui.ui.common;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.ui.common.theme.detector.ThemeDetector;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

public class ThemeUtils
{
	public enum ThemeType
	{
		THEME_LIGHT("Light"), THEME_DARK("Dark"), THEME_AUTO("Auto");

		/**
		 * One of the exact strings "Light", "Dark" or "Auto"; extractThemeType matches against
		 * these with case-sensitive equals.
		 */
		private String strRepresentation;

		ThemeType(String strRepresentation)
		{
			this.strRepresentation = strRepresentation;
		}

		public boolean equals(String theme)
		{
			return StringUtils.sameString(theme, strRepresentation);
		}

		@Override
		public String toString()
		{
			return strRepresentation;
		}
	}

	public interface ThemeChangeNotification
	{
		void themeChanged();
	}

	private static final ThemeType DEFAULT_THEME = ThemeType.THEME_LIGHT;

	/**
	 * Starts true, so isLightTheme reports light until initTheme has run.
	 */
	private static boolean isLastThemeLight = true;
	private static List<ThemeChangeNotification> subscribers = new LinkedList<>();
	private static Runnable onThemeInitialisedCallback;

	public static void setOnThemeInitialisedCallback( Runnable callback )
	{
		onThemeInitialisedCallback = callback;
	}

	public static void registerThemeChangeNotifier( ThemeChangeNotification themeChangeNotification )
	{
		subscribers.add( themeChangeNotification );
	}

	public static void unRegisterThemeChangeNotifier( ThemeChangeNotification themeChangeNotification )
	{
		subscribers.remove( themeChangeNotification );
	}

	public static String encodeColor( Color color )
	{
		int rgb = color.getRGB();
		// Masks off the alpha byte and prints six uppercase hex digits, e.g. an opaque Color(255,
		// 128, 0) gives "#FF8000".
		return String.format( "#%06X", ( 0xFFFFFF & rgb ) );
	}

	public static void updatePrefs( boolean force )
	{
		if( force || isLastThemeLight != isLightTheme() )
		{
			initTheme();
		}
	}

	private static void initTheme()
	{
		final ThemeType newTheme = ThemeUtils.extractThemeType( ApplicationEnvironment.getSettings() );

		if( newTheme == ThemeType.THEME_AUTO )
		{
			isLastThemeLight = !ThemeDetector.getInstance().isDark();
		}
		else
		{
			isLastThemeLight = newTheme == ThemeType.THEME_LIGHT;
		}

		// The field is cleared before the callback runs, so the callback fires only once even if
		// it triggers another initialisation.
		if( onThemeInitialisedCallback != null )
		{
			Runnable callback = onThemeInitialisedCallback;
			onThemeInitialisedCallback = null;
			callback.run();
		}
	}


	public static boolean isLightTheme()
	{
		return isLastThemeLight;
	}

	public static String extractThemeValue( @Nonnull Settings settings )
	{
		// The system property, when set, overrides the saved setting; with neither present the
		// result is "Light".
		return System.getProperty( "readyapi.ui.theme", settings.getString( UISettings.THEME, DEFAULT_THEME.toString() )
		);
	}

	public static ThemeType extractThemeType( @Nonnull Settings settings )
	{
		String themeValue = extractThemeValue( settings );
		return extractThemeType( themeValue );
	}

	public static ThemeType extractThemeType( String themeValue )
	{
		for( ThemeType theme : ThemeType.values() )
		{
			if( theme.toString().equals( themeValue ) )
			{
				return theme;
			}
		}
		// Any value that is null or not an exact match, e.g. "dark" in lower case, falls back to
		// the light theme.
		return DEFAULT_THEME;
	}
}
