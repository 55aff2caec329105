/*
 * Shows a one-time modal notice after a project import, unless the user has already chosen to skip
 * it. The static show() method reads the skip flag from the application settings and returns at
 * once if it is set. Otherwise it builds the dialog, with a message area above a row holding a
 * checkbox and a Close button. Because the dialog is modal, the call blocks until the user closes
 * it, and then the checkbox state is written back to the same flag.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ImportProjectInfoDialog
{
	private static final MessageSupport messages = MessageSupport.getMessages( ImportProjectInfoDialog.class );
	private static final String CLOSE_BUTTON_TEXT = "Close";
	public static final String SKIP_THIS_DIALOG_OPTION_TEXT = "Skip this dialog in the future";

	public static void show()
	{
		Settings settings = ApplicationEnvironment.getSoapUICore().getSettings();
		// The default is false, so the dialog appears until the user ticks the checkbox once.
		if( settings.getBoolean( UISettings.DONT_SHOW_PROJECT_IMPORT_DIALOG_OPTION, false ) )
		{
			return;
		}

		// The third argument makes the dialog modal, so setVisible(true) below blocks until it is
		// hidden; the settings write at the end depends on that wait.
		final JDialog dialog = new JDialog( UISupport.getMainFrame(), messages.get( "ImportProjectInfoDialog.Dialog.Title" ), true );
		dialog.getContentPane().setLayout( new BorderLayout() );
		dialog.setResizable( false );

		JPanel contentPanel = new SBPanel( new MigLayout( "wrap", "0[fill, grow]0", "0[]8[]8" ) );
		dialog.getContentPane().add( contentPanel );

		JPanel infoPanel = new SBPanel( new MigLayout( "aligny center, alignx center, wrap", "0[align center]0", "0[]16[]0" ) );
		// The same 430 by 135 pixel size is applied as preferred, maximum and current size, which
		// pins the message area and sets the dialog width after pack().
		Dimension infoPanelSize = new Dimension( 430, 135 );
		infoPanel.setPreferredSize( infoPanelSize );
		infoPanel.setMaximumSize( infoPanelSize );
		infoPanel.setSize( infoPanelSize );

		JLabel descriptionLabel = new JLabel( messages.get( "ImportProjectInfoDialog.Dialog.Message" ) );
		Font font = descriptionLabel.getFont();
		// Keeps the label's font family and style and only raises its size to 16 points.
		descriptionLabel.setFont( new java.awt.Font( font.getFontName(), font.getStyle(), 16 ) );
		JLabel infoLabel = new JLabel( messages.get( "ImportProjectInfoDialog.Dialog.Additional.Info" ) );
		infoPanel.add( descriptionLabel );
		infoPanel.add( infoLabel );
		// A one-pixel border along the bottom edge only separates the message from the button row.
		infoPanel.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, GlobalStyles.defaultBorderColor() ) );
		contentPanel.add( infoPanel );

		JPanel buttonArea = new SBPanel( new MigLayout( "", "8[]8[fill]8", "0[]0" ) );
		JCheckBox dontShowAgain = ButtonFactory.createCheckBox( ProInfoDialog.SKIP_DIALOG_CHECKBOX_TEXT );
		buttonArea.add( dontShowAgain, "align left" );

		JButton closeButton = SBButtonBuilder.createSecondaryButton().setText( CLOSE_BUTTON_TEXT ).setSize(
				ButtonSize.EXTRA_SMALL ).build();
		closeButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				// Hiding the dialog ends the modal wait in show(), so the rest of that method
				// runs.
				dialog.setVisible( false );
			}
		} );
		buttonArea.add( closeButton, "push, align right, w 75!, h 23!" );
		contentPanel.add( buttonArea );

		dialog.pack();
		dialog.setLocationRelativeTo( UISupport.getMainFrame() );
		dialog.setVisible( true );

		// Runs only after the dialog is gone, whether it was closed with this button or the
		// window's close control. It stores the checkbox state each time, so an unticked box
		// writes false.
		settings.setBoolean( UISettings.DONT_SHOW_PROJECT_IMPORT_DIALOG_OPTION, dontShowAgain.isSelected() );
	}
}
