package com.welvitro.looknfeel;

import com.eviware.soapui.ui.ModernNavigatorTreeUI;
import com.eviware.soapui.ui.common.ThemeUtils;
import com.eviware.soapui.ui.common.theme.detector.ThemeDetector;
import com.formdev.flatlaf.FlatLaf;
import com.welvitro.javax.swing.plaf.UiComponents;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.style.RoundedToolTipUI;
import com.welvitro.ready.util.ReadyTools;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FlatLaf configuration for ReadyAPI.
 */
public class ReadyApiFlatlafConfig
{
	private static final Logger logger = LoggerFactory.getLogger( ReadyApiFlatlafConfig.class );

	// Get UI scaling from system property
	private static final String UI_SCALING = System.getProperty( "readyapi.ui.scaling" );
	// Available scaling values
	private static final double[] AVAILABLE_SCALING_VALUES = {1.75, 1.5, 1.25, 1.0, 0.9, 0.8, 0.7, 0.6, 0.5};
	// Default scaling value when no valid scaling is found
	private static final String DEFAULT_SCALING_VALUE = "1.0";
	/**
	 * This is the package FlatLaf searches for the custom properties files of the themes.
	 */
	private static final String FLATLAF_CUSTOM_DEFAULTS_SOURCE = "com.welvitro.looknfeel";
	private static final String FLATLAF_UI_SCALE_PROPERTY = "flatlaf.uiScale";
	private static final String FLATLAF_UI_SCALE_ALLOW_SCALE_DOWN_PROPERTY = "flatlaf.uiScale.allowScaleDown";
	private static final String SCROLLBAR_WIDTH_KEY = "ScrollBar.width";
	private static final int SCROLLBAR_WIDTH_VALUE = 6;
	private static final String DECIMAL_FORMAT = "%.1f";
	private static final String LOG_FLATLAF_INIT_ERROR = "unable to initialize Flatlaf {}: ";
	private static final String LOG_SCALING_APPLIED = "UI scaling applied: {} -> flatlaf.uiScale={}, flatlaf.uiScale.allowScaleDown=true";
	private static final String LOG_SCALING_INVALID = "Invalid value for UI scaling: '{}'. Expected a numeric value.";

	/**
	 * Chosen lazily on the first getTheme call. setTheme only replaces it and does not reinstall
	 * the look and feel.
	 */
	private static ReadyAPITheme theme;

	private static LookAndFeel getLookAndFeel()
	{
		// Themes used here also extend a FlatLaf class. A theme that is not a LookAndFeel makes
		// this cast throw ClassCastException.
		return ( LookAndFeel )getTheme();
	}

	public static ReadyAPITheme getTheme()
	{
		if( theme == null )
		{
			theme = ThemeUtils.isLightTheme() ? new ModernLight() : new ModernDark();
		}
		return theme;
	}

	public static void setTheme( ReadyAPITheme theme )
	{
		ReadyApiFlatlafConfig.theme = theme;
		ResetColors.applyResets( theme );
	}

	/**
	 * Only for mac os
	 *
	 * @return theme for screen menu bar
	 *
	 * System property "apple.laf.useScreenMenuBar" is equal to true, if Java starts with MacOS flag.
	 */
	public static ReadyAPITheme getScreenMenuBarTheme()
	{
		// With the macOS screen menu bar, the menu follows the OS appearance instead of the
		// application theme.
		if( ReadyTools.isMac() && Boolean.parseBoolean( System.getProperty( "apple.laf.useScreenMenuBar" ) ) )
		{
			return ThemeDetector.getInstance().isDark() ? new ModernDark() : new ModernLight();
		}
		return getTheme();
	}

	public static void flatLafRegisterDefaults()
	{
		// Must run first, so the scale system properties exist before FlatLaf is installed.
		applyUiScalingProperties();

		// Registered before setLookAndFeel so the custom defaults are loaded with the look and
		// feel.
		FlatLaf.registerCustomDefaultsSource( FLATLAF_CUSTOM_DEFAULTS_SOURCE );
		LookAndFeel lookAndFeel = getLookAndFeel();
		try
		{
			UIManager.setLookAndFeel( lookAndFeel );
			// These overrides are set after setLookAndFeel, because installing it replaces the UI
			// defaults.
			UIManager.getDefaults().put( UiComponents.COMBO_BOX_UI, SBComboBox.FlatStyledComboBoxUI.class.getName() );
			UIManager.put( UiComponents.TREEUI, ModernNavigatorTreeUI.class.getName() );
			UIManager.put( UiComponents.TOOLTIPUI, RoundedToolTipUI.class.getName() );
			// Narrower scrollbars are applied only on Windows.
			if ( ReadyTools.isWindows() )
				UIManager.put( SCROLLBAR_WIDTH_KEY, SCROLLBAR_WIDTH_VALUE );
			ResetColors.applyResets( getTheme() );
		}
		catch( UnsupportedLookAndFeelException e )
		{
			logger.error( LOG_FLATLAF_INIT_ERROR, lookAndFeel, e );
		}
	}

	/**
	 * Applies UI scaling configuration.
	 * Handles config file creation and closest value mapping from command line.
	 * Supports any scaling value, with automatic mapping to closest available option.
	 */
	private static void applyUiScalingProperties() {
		String vmOptionScaling = UI_SCALING;
		String uiScaling;

		// The VM option is honoured only while no config file exists. Once written, the file wins
		// on every later start, even if the option changes.
		if (!hasConfigFile() && vmOptionScaling != null && !vmOptionScaling.trim().isEmpty()) {
			// If no config file exists and we have VM option, normalize it to closest available value
			uiScaling = findClosestScalingValue(vmOptionScaling);
			// Write the normalized value to config file for future use
			UiScalingConfigFile.writeScaling(uiScaling);
		} else {
			// Use existing config file value (user preference persists regardless of VM options)
			uiScaling = UiScalingConfigFile.readScaling();
		}

		setUIScaling(uiScaling);
	}

	/**
	 * Checks if config file exists on disk.
	 *
	 * @return true if config file exists, false otherwise
	 */
	private static boolean hasConfigFile() {
		return UiScalingConfigFile.configFileExists();
	}

	/**
	 * Configures FlatLaf UI scaling property based on user's configured scale.
	 * Applies the scaling value directly from configuration file and enables downscaling support.
	 *
	 * @param uiScaling The scaling value as a string (e.g., "1.5", "2.0").
	 */
	private static void setUIScaling( String uiScaling ) {
		try {
			// Validate the scaling value
			Double.parseDouble( uiScaling );

			// Set both scaling property and downscale support
			System.setProperty( FLATLAF_UI_SCALE_PROPERTY, uiScaling );
			System.setProperty( FLATLAF_UI_SCALE_ALLOW_SCALE_DOWN_PROPERTY, "true" );

			logger.info( LOG_SCALING_APPLIED, uiScaling, uiScaling );
		}
		catch ( NumberFormatException e ) {
			// An invalid value leaves both FlatLaf properties unset, so FlatLaf uses its own
			// scaling.
			logger.warn( LOG_SCALING_INVALID, uiScaling );
		}
	}

	/**
	 * Finds the closest scaling value from available options for any given input value.
	 * For example: 99% -> 1.0, 160% -> 1.5, 180% -> 1.75, 190% -> 1.75, 10% -> 0.5, etc.
	 *
	 * @param vmOptionScaling The scaling value from VM options (can be any decimal value)
	 * @return The closest available scaling value as a properly formatted string.
	 */
	private static String findClosestScalingValue( String vmOptionScaling ) {
		try {
			// NaN and both infinities compare false against every entry and end up as 1.75.
			double vmValue = Double.parseDouble( vmOptionScaling );

			// Find the closest scaling value from available list
			double closest = AVAILABLE_SCALING_VALUES[0];
			// Starts from the first entry. The strict < keeps the earlier, larger value on ties:
			// 1.125 is equally far from 1.25 and 1.0 and maps to 1.25. Inputs above 1.75 map to
			// 1.75, and inputs below 0.5 map to 0.5.
			double minDiff = Math.abs( vmValue - closest );

			for ( double available : AVAILABLE_SCALING_VALUES ) {
				double diff = Math.abs( vmValue - available );
				if ( diff < minDiff ) {
					minDiff = diff;
					closest = available;
				}
			}

			// Return with proper formatting - use clean format for whole numbers (1.0 -> "1.0")
			if ( closest == ( int ) closest ) {
				return String.format( Locale.ROOT, DECIMAL_FORMAT, closest );
			} else {
				return String.valueOf( closest );
			}
		} catch ( NumberFormatException e ) {
			// If invalid, return default value
			return DEFAULT_SCALING_VALUE;
		}
	}

}
