/*
 * Wraps a table in a transparent scroll pane with a border in the default panel border colour, and
 * fills the corner beside the table header with a panel.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.miginfocom.swing.MigLayout;

public class PropertiesScrollPane extends CommonJScrollPane
{

	/**
	 * An alpha of zero makes this colour fully transparent, so whatever lies behind the viewport
	 * shows through.
	 */
	private static final Color BACKGROUND_COLOR = new Color( 0, 0, 0, 0 );

	public PropertiesScrollPane( JTable table )
	{
		super( table );
		initialize();
	}

	private void initialize()
	{
		getViewport().setBackground( BACKGROUND_COLOR );
		setBackground( BACKGROUND_COLOR );
		setBorder( BorderFactory.createLineBorder( SBPanel.DEFAULT_PANEL_BORDER_COLOR ) );
		setOpaque( false );

		JPanel headerPanel = new SBPanel( new MigLayout( "",
				"0[grow, fill]0",
				"0[grow, fill]0" ) );
		// Fills the corner above the vertical scroll bar, next to the column header, which Swing
		// otherwise leaves empty.
		setCorner( JScrollPane.UPPER_RIGHT_CORNER, headerPanel );

	}

}
