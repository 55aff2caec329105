/*
 * Shows a fixed-size question dialog with a caption and one checkbox, and lets the caller read the
 * checkbox after the dialog has been shown. The checkbox starts ticked from the
 * CloseDiscoveryWindowAfterGeneration setting, which defaults to true when unset. buildContent
 * must run before isChecked, since the checkbox is only created there.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.svg.SVGCollectionManager;
import com.eviware.soapui.support.svg.SVGIconState;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class CloseRestDiscoveryDialog extends ReadyApiBaseDialog {

	private String caption;
	private String checkBoxLabel;

	/**
	 * Null until buildContent runs; isChecked dereferences it.
	 */
	private JCheckBox closeRestDiscoverDialogCheckBox;

	private static final Dimension CLOSE_REST_DISCOVERY_DIALOG_PREFERRED_SIZE = new Dimension( 550, 186 );

	public CloseRestDiscoveryDialog(String title, String caption, String checkBoxLabel) {
		super( title, CLOSE_REST_DISCOVERY_DIALOG_PREFERRED_SIZE );
		this.caption = caption;
		this.checkBoxLabel = checkBoxLabel;
	}

	@Override
	public JComponent buildContent() {
		JPanel mainPanel = new SBPanel();
		JPanel textPanel = new SBPanel();

		// Two growing columns with 16-pixel gaps hold the question icon and then the text panel;
		// if the icon fails to load, the text panel takes the first column.
		mainPanel.setLayout(  new MigLayout( "wrap", "16[grow, fill]16[grow, fill]16", "16[grow, fill]16" ) );

		ImageIcon image = SVGCollectionManager.getOrCreateImage( "/dialog-question-64.svg", SVGIconState.DEFAULT);
		if (image != null) {
			mainPanel.add( new JLabel( image ) );
		}
		textPanel.setLayout( new MigLayout( "wrap", "0[grow, fill]0", "push[grow, fill]push[grow, fill]push" ) );

		// Wrapping the caption in HTML lets a long caption wrap across lines instead of widening
		// the label.
		JLabel captionLabel = new JLabel( "<html><body>" + caption + "</body></html>" );

		closeRestDiscoverDialogCheckBox = ButtonFactory.createCheckBox( checkBoxLabel );

		// The setting is only read here; the dialog never writes the checkbox state back to it.
		boolean isCloseDiscoveryAfterGeneration = ApplicationEnvironment.getSettings().getBoolean("CloseDiscoveryWindowAfterGeneration", true);
		closeRestDiscoverDialogCheckBox.setSelected(isCloseDiscoveryAfterGeneration);

		textPanel.add( captionLabel );
		textPanel.add( closeRestDiscoverDialogCheckBox );

		mainPanel.add( textPanel );

		UISupport.setFixedSize( addDefaultButton(), 78, 28 );

		return mainPanel;
	}


	public boolean isChecked(){
		return closeRestDiscoverDialogCheckBox.isSelected();
	}

}
