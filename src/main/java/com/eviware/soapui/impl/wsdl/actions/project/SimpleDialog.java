package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.actions.ButtonAction;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.components.JButtonBar;
import com.welvitro.ready.ui.help.HelpUrl;
import com.welvitro.ready.ui.style.ModalDialogStyle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog with a content area, an optional help link and OK (and Cancel) buttons. The layout
 * is built on the first setVisible; subclasses supply the content and decide in handleOk and
 * handleCancel whether the dialog closes.
 */
public abstract class SimpleDialog extends JDialog
{
	protected JButtonBar buttons = null;

	private String helpUrl;
	private String helpLabel = "Help";
	private final boolean okAndCancel;
	private boolean initialized = false;
	private final OKAction okAction = new OKAction( this );
	private final CancelAction cancelAction = new CancelAction( this );

	public SimpleDialog( String title, String description, String helpUrl )
	{
		this( title, description, helpUrl, true );
	}

	/**
	 * The description is shown as the dialog's tooltip; without okAndCancel only OK is offered.
	 */
	public SimpleDialog( String title, String description, String helpUrl, boolean okAndCancel )
	{
		super( UISupport.getMainFrame(), title, true );
		this.helpUrl = helpUrl;
		this.okAndCancel = okAndCancel;
		if( StringUtils.hasContent( description ) )
		{
			getRootPane().setToolTipText( description );
		}
	}

	/**
	 * Sets the help link shown beside the buttons; it takes effect when set before the dialog is
	 * first shown.
	 */
	public void setHelpUrlObject( HelpUrl helpUrl )
	{
		this.helpUrl = helpUrl.getUrl();
		this.helpLabel = helpUrl.getText();
	}

	public void setOkButtonLabel( String newLabel )
	{
		okAction.putValue( AbstractAction.NAME, newLabel );
	}

	public void setCancelButtonLabel( String newLabel )
	{
		cancelAction.putValue( AbstractAction.NAME, newLabel );
	}

	public void setOkButtonEnabled( boolean enabled )
	{
		okAction.setEnabled( enabled );
	}

	public boolean isOkButtonEnable()
	{
		return okAction.isEnabled();
	}

	protected synchronized void init()
	{
		if( initialized )
		{
			return;
		}

		JPanel contentPanel = new SBPanel( new MigLayout( "wrap", "10[grow, fill]10", "10[]10" ) );
		JPanel buildContentPanel = new SBPanel( new MigLayout( "wrap", "0[grow, fill]0", "0[]0" ) );
		buildContentPanel.setBorder( BorderFactory.createLineBorder( ModalDialogStyle.BORDER_COLOR ) );
		// The content is packed at its preferred size and grows with the dialog (a percentage
		// height would pack it at its minimum height).
		contentPanel.add( buildContentPanel, "gaptop, grow, push" );
		Component content = buildContent();
		content.setBackground( contentPanel.getBackground() );
		buildContentPanel.add( content, "gaptop, grow, push" );

		JPanel buttonPanel = new SBPanel( new MigLayout( "wrap", "20[]push[]20", "12[]12" ) );
		buttonPanel.setBorder( BorderFactory.createMatteBorder( 1, 0, 0, 0, ModalDialogStyle.BORDER_COLOR ) );
		buttons = UISupport.initDialogActions( buildActions( helpUrl, okAndCancel ), this );
		modifyButtons();
		buttonPanel.add( StringUtils.hasContent( helpUrl ) ? UISupport.createExternalSBLink( helpUrl, helpLabel )
				: new SBPanel() );
		buttonPanel.add( buttons );

		getContentPane().add( contentPanel, BorderLayout.CENTER );
		getContentPane().add( buttonPanel, BorderLayout.SOUTH );
		pack();
		initialized = true;
	}

	/**
	 * Called once the buttons are created and before they are laid out, so subclasses can relabel
	 * or resize them; the default leaves them as built.
	 */
	protected void modifyButtons()
	{
	}

	protected abstract Component buildContent();

	/**
	 * Cancel (with okAndCancel) comes before OK; OK is the default action. The help link is
	 * shown beside the buttons, so helpUrl adds no action here.
	 */
	public ActionList buildActions( String helpUrl, boolean okAndCancel )
	{
		DefaultActionList actions = new DefaultActionList( "Actions" );
		if( okAndCancel )
		{
			actions.addAction( cancelAction );
		}
		actions.addAction( okAction );
		actions.setDefaultAction( okAction );
		return actions;
	}

	protected abstract boolean handleOk();

	protected boolean handleCancel()
	{
		return true;
	}

	/**
	 * Because the dialog is modal, afterShow runs only once it has been closed again.
	 */
	@Override
	public void setVisible( boolean visible )
	{
		init();
		if( visible )
		{
			beforeShow();
		}
		else
		{
			beforeHide();
		}
		UISupport.centerDialog( this );
		super.setVisible( visible );
		if( visible )
		{
			afterShow();
		}
		else
		{
			afterHide();
		}
	}

	protected void beforeShow()
	{
	}

	protected void afterShow()
	{
	}

	protected void beforeHide()
	{
	}

	protected void afterHide()
	{
	}

	/**
	 * Closes the given dialog when its handleOk agrees; subclasses that build their own actions
	 * use it for their OK button.
	 */
	protected static final class OKAction extends AbstractAction
	{
		private final SimpleDialog dialog;

		public OKAction( SimpleDialog dialog )
		{
			super( "OK" );
			this.dialog = dialog;
			putValue( "buttonActionName", ButtonAction.TYPE.OK );
		}

		public void actionPerformed( ActionEvent e )
		{
			if( dialog.handleOk() )
			{
				dialog.setVisible( false );
				dialog.dispose();
			}
		}
	}

	/**
	 * Closes the given dialog when its handleCancel agrees.
	 */
	protected static final class CancelAction extends AbstractAction
	{
		private final SimpleDialog dialog;

		public CancelAction( SimpleDialog dialog )
		{
			super( "Cancel" );
			this.dialog = dialog;
			putValue( "buttonActionName", ButtonAction.TYPE.CANCEL );
		}

		public void actionPerformed( ActionEvent e )
		{
			if( dialog.handleCancel() )
			{
				dialog.setVisible( false );
				dialog.dispose();
			}
		}
	}
}
