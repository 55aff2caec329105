/*
 * Opens a modal dialog that hosts a VaultManagerPanel for the target project, with a vault help
 * link, and turns the dialog's OK button into a save button. perform sets the help link before
 * handing over to the superclass. buildComponent stores the panel it creates, and the save
 * listener added in changeButtons reads that field when clicked, so it always saves the panel most
 * recently built.
 */
package com.eviware.soapui.ready.actions.vault;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.components.JButtonBar;
import com.welvitro.ready.ui.actions.toolbar.OpenProjectDependentModalDialogToolbarAction;
import com.welvitro.ready.util.BorderProperties;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;

@ActionConfiguration
public class VaultManagerAction extends OpenProjectDependentModalDialogToolbarAction {

	private static final MessageSupport messages = MessageSupport.getMessages( VaultManagerAction.class );

	private static final String OK_BUTTON_TEXT = "OK";
	private static final int buttonPadding = 16;

	/**
	 * The most recent panel from buildComponent. The save listener reads it at click time, not
	 * when the listener is attached.
	 */
	private VaultManagerPanel panel;

	public VaultManagerAction() {
		super( messages.get( "Name" ), null );
	}

	@Override
	public void perform( WsdlProjectPro target, Object param ) {
		// Set on every perform, before super.perform, so the dialog opened there carries the help
		// link and title.
		setHelpUrl( "/integrations/vault-integration/" );
		setHelpUrlTitle( messages.get( "HelpTitle" ) );
		super.perform( target, param );
	}

	@Override
	protected Component buildComponent( WsdlProjectPro project ) {
		panel = new VaultManagerPanel( project );
		return panel;
	}

	@Override
	protected void changeButtons( JButtonBar buttons ) {
		if( buttons == null ) {
			return;
		}

		// The outer border pads the bar 16 px left and right. The inner border draws a 1 px top
		// line, then pads 16 px above and below the buttons.
		buttons.setBorder( BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder( 0, buttonPadding, 0, buttonPadding ),
				BorderFactory.createCompoundBorder(
						BorderFactory.createMatteBorder( 1, 0, 0, 0, BorderProperties.DEFAULT_BORDER_COLOR ),
						BorderFactory.createEmptyBorder( buttonPadding, 0, buttonPadding, 0 ) ) ) );

		for( Component component : buttons.getComponents() ) {
			// The OK button is found by its visible text. Once it is renamed it no longer matches,
			// so a repeated call does not add a second save listener.
			if( component instanceof JButton button && OK_BUTTON_TEXT.equals( button.getText() ) ) {
				button.setText( messages.get( "SaveButton" ) );
				button.addActionListener( event -> panel.save() );
			}
		}
	}
}
