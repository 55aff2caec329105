/*
 * Shows a modal dialog over the main frame that tells the user a tool is disabled, or that its
 * module is already enabled and only a restart is pending, and offers two clickable panels. The
 * title and message both come from asking the shared UserPreferences whether the module is
 * enabled, once, while the dialog is built. Clicking either panel enables the module in
 * preferences and disposes the dialog. Only "Restart Now" then posts a RestartRequestedMessage on
 * the event bus. Escape closes the dialog without touching preferences.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.preferences.UserPreferences;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.messages.RestartRequestedMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog shown to a user with buttons that enable a module and
 * optionally request a restart.
 */
public class ModuleDisabledDialog extends JDialog
{
	/**
	 * Static because buildTitle reads it inside the super(...) call, before any instance field is
	 * assigned.
	 */
	private static final UserPreferences preferences = new UserPreferences();

	private final String moduleName;
	private final String toolName;

	public ModuleDisabledDialog( String moduleName, String toolName )
	{
		// The title has to come from a static helper here since moduleName and toolName are not
		// yet set; the final true makes the dialog modal.
		super( UISupport.getMainFrame(), buildTitle( moduleName, toolName ), true );

		this.moduleName = moduleName;
		this.toolName = toolName;

		// One wrapping column with zero insets and gaps, so the content panel fills the dialog
		// edge to edge.
		getContentPane().setLayout( new MigLayout( "wrap", "0[]0", "0[]0[]0" ) );
		getContentPane().add( buildContentPanel() );

		registerEscapeAction();

		// pack() sizes the dialog to the HTML label and buttons before resizing is locked, so the
		// fixed size fits the content.
		pack();
		setResizable( false );
	}

	private static String buildTitle( String moduleName, String toolName )
	{
		// Performs the same check as isModuleEnabled, duplicated because that instance method
		// cannot be called before super() returns.
		return preferences.isModuleEnabled( moduleName ) ? "Restart Required" : toolName + " Disabled";
	}

	private Component buildContentPanel()
	{
		JPanel panel = new SBPanel( new BorderLayout() );

		String message;
		// Decided once at build time; the text is not updated if the preference changes while the
		// dialog is open.
		if( isModuleEnabled() )
		{
			message = toHtml( toolName + " has already been enabled, but a restart is required for these changes to take place." );
		}
		else
		{
			message = toHtml( toolName + " tool has been disabled.<br/><br/>Click one of the buttons below to enable it." );
		}
		JLabel label = new JLabel( message );
		label.setBorder( new EmptyBorder( 16, 0, 0, 0 ) );
		panel.add( wrapWithPadding( label ), BorderLayout.CENTER );

		Component restartNow = createRestartButton( true );
		Component restartLater = createRestartButton( false );

		JPanel box = new SBPanel( new FlowLayout( FlowLayout.CENTER ) );
		box.setBorder( new EmptyBorder( 8, 24, 8, 24 ) );
		box.add( restartNow );
		box.add( restartLater );

		panel.add( box, BorderLayout.SOUTH );
		return panel;
	}

	private String toHtml( String text )
	{
		// The fixed 300px div makes the JLabel wrap long text, and the HTML wrapper is what lets
		// the <br/> tags in the disabled message render as line breaks.
		return "<html><div style='width:300px'>" + text + "</div></html>";
	}

	private Component wrapWithPadding( Component component )
	{
		JPanel wrapper = new SBPanel( new FlowLayout( FlowLayout.CENTER ) );
		wrapper.setBorder( new EmptyBorder( 8, 24, 8, 24 ) );
		wrapper.add( component );
		return wrapper;
	}

	/**
	 * Builds a bordered panel that acts as a button through a mouse listener rather than a
	 * JButton, so it responds only to mouse clicks; restartNow picks the label and whether a
	 * restart is posted.
	 */
	private Component createRestartButton( final boolean restartNow )
	{
		final JPanel panel = new SBPanel( new BorderLayout() );
		final Color white = Color.WHITE;
		final Color accent = new Color( 0x147fc3 );

		EmptyBorder padding = new EmptyBorder( 16, 16, 16, 16 );

		String buttonLabel = restartNow ? "Restart Now" : "Restart Later";
		final JLabel label = new JLabel( buttonLabel );
		label.setForeground( accent );

		panel.setBorder( new CompoundBorder( new MatteBorder( 1, 1, 1, 1, accent ), padding ) );
		label.setFont( panel.getFont().deriveFont( 14f ) );
		label.setOpaque( false );
		panel.add( label );

		panel.addMouseListener( new MouseAdapter()
		{
			@Override
			public void mouseEntered( MouseEvent e )
			{
				// Hovering switches the text to white and leaving restores the accent colour; the
				// repaint makes the change show at once.
				label.setForeground( white );
				panel.repaint();
			}

			@Override
			public void mouseExited( MouseEvent e )
			{
				label.setForeground( accent );
				panel.repaint();
			}

			@Override
			public void mouseClicked( MouseEvent e )
			{
				// The module is enabled before the dialog closes and before any restart is posted,
				// so a restart triggered by the message already sees the module as enabled.
				preferences.enableModule( moduleName );
				ModuleDisabledDialog.this.dispose();
				if( restartNow )
				{
					EventBus.getEventBus().post( new RestartRequestedMessage( "Enabling " + toolName + " tool" ) );
				}
			}
		} );

		return panel;
	}

	private boolean isModuleEnabled()
	{
		return preferences.isModuleEnabled( moduleName );
	}

	private void registerEscapeAction()
	{
		// WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever child component has
		// focus.
		getRootPane().registerKeyboardAction( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				dispose();
			}
		}, KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), JComponent.WHEN_IN_FOCUSED_WINDOW );
	}
}
