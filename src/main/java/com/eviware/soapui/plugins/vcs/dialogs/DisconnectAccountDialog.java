/*
 * Shows a confirmation before an account is disconnected from its remote repository, with a fixed
 * question, an explanation and confirm and cancel buttons. Both buttons reuse the base dialog's
 * default OK and cancel actions, so this class performs no disconnect itself; what follows a
 * confirmation is left to the base dialog's OK handling and to the code that opened it.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

public class DisconnectAccountDialog extends ReadyApiBaseDialog
{
	private static final String questionText = "Are you sure you want to disconnect your account?";
	/**
	 * The html wrapper lets the JLabel wrap this long text over several lines within the dialog
	 * width.
	 */
	private static final String descriptionText = "<html>Your project will be disconnected from your remote repository and your files will be kept in your local repository. You will be able to reconnect the project at any time.</html>";
	private static final String title = "Disconnect Account";
	private static final Dimension size = new Dimension( 600, 205 );

	public DisconnectAccountDialog()
	{
		super( title, size );
	}

	@Override
	protected Border getDefaultBottomPanelBorder()
	{
		// Swaps the bottom panel's default border for the base class's empty border.
		return defaultEmptyBorder;
	}

	@Override
	public JComponent buildContent()
	{
		JPanel contentPanel = new SBPanel();
		// A single column with 20px margins; the description row is aligned to the top so the
		// wrapped text starts right under the question.
		contentPanel.setLayout( new MigLayout( "wrap", "20[]20", "16[]20[align top]0" ) );
		JLabel questionLabel = new JLabel( questionText );
		questionLabel.setFont( FontFactory.createSemibold( 16 ) );
		questionLabel.setForeground( GlobalStyles.Common.ENABLED_TEXT_COLOR );
		contentPanel.add( questionLabel );

		JLabel desctiptionLabel = new JLabel( descriptionText );
		desctiptionLabel.setFont( FontFactory.createRegular( 14 ) );
		desctiptionLabel.setForeground( GlobalStyles.Common.ENABLED_TEXT_COLOR );
		contentPanel.add( desctiptionLabel );
		addButton( SBButtonBuilder.createPrimaryButton().setAction( new DisconnectAccountActon() ).build() );
		addButton( SBButtonBuilder.createSecondaryButton().setAction( new ReadyApiBaseDialog.DefaultCancelButtonAction( this ) ).build() );
		return contentPanel;
	}

	/**
	 * Only gives the default OK action the dialog title as its caption; the confirm behaviour is
	 * inherited unchanged.
	 */
	class DisconnectAccountActon extends DefaultOkButtonAction
	{
		DisconnectAccountActon()
		{
			super( DisconnectAccountDialog.this, title );
		}
	}
}
