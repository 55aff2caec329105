package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Shows a desktop panel in a modal dialog of the main window, titled like the panel. Closing the
 * window asks the panel first; it stays open when the panel declines.
 */
public class DesktopPanelModalDialog extends JDialog
{
	private final DesktopPanel desktopPanel;

	public DesktopPanelModalDialog( DesktopPanel desktopPanel )
	{
		super( UISupport.getMainFrame(), desktopPanel.getTitle(), true );
		this.desktopPanel = desktopPanel;
		getContentPane().add( desktopPanel.getComponent(), BorderLayout.CENTER );
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		addWindowListener( new WindowAdapter()
		{
			@Override
			public void windowClosing( WindowEvent e )
			{
				if( DesktopPanelModalDialog.this.desktopPanel.onClose( true ) )
				{
					dispose();
				}
			}
		} );
		pack();
	}
}
