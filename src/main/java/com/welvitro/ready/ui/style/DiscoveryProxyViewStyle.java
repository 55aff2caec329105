package com.welvitro.ready.ui.style;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Layouts and colours of the panels of the discovery proxy view.
 */
public class DiscoveryProxyViewStyle
{
	public static Color TABLE_BACKGROUND = GlobalColors.GOLDEN_FIZZ;

	public static void mainPanelStyle( JPanel panel )
	{
		panel.setLayout( new MigLayout( "insets 16, gap 16", "[][]", "[]" ) );
		panel.setBackground( GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR );
	}

	/**
	 * Four cells per row: caption, port field, status caption and state label.
	 */
	public static void httpSettingsStyle( JPanel panel )
	{
		panel.setLayout( new MigLayout( "wrap 4, insets 0", "[][]20[][]", "" ) );
		panel.setOpaque( false );
	}

	public static void clientConfigInformationStyle( JPanel panel )
	{
		panel.setLayout( new MigLayout( "wrap 1, insets 0", "[]", "" ) );
		panel.setOpaque( false );
	}

	public static void externalPanelStyle( JPanel panel )
	{
		panel.setLayout( new MigLayout( "wrap 1, insets 0", "[grow, fill]", "" ) );
		panel.setOpaque( false );
	}

	public static void internalPanelStyle( JPanel panel )
	{
		panel.setLayout( new MigLayout( "wrap 1, insets 0", "[grow, fill]", "" ) );
		panel.setOpaque( false );
	}

	/**
	 * Two columns: a caption and its value; "skip" puts a further value under the previous one.
	 */
	public static void internalTablePanelStyle( JPanel panel )
	{
		panel.setLayout( new MigLayout( "wrap 2, insets 8", "[][grow]", "" ) );
		panel.setBackground( TABLE_BACKGROUND );
		panel.setBorder( BorderFactory.createLineBorder( GlobalStyles.Borders.DEFAULT_COLOR ) );
	}
}
