package com.eviware.soapui.impl.wsdl.actions;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import javax.swing.JDialog;

/**
 * An action that does its work in a modal dialog: perform builds the dialog for the target,
 * shows it centered on the main frame and returns once the dialog has been closed.
 */
public abstract class AbstractModalDialogAction<T extends ModelItem> extends AbstractSoapUIAction<T>
{
	public AbstractModalDialogAction( String name, String description )
	{
		super( name, description );
	}

	@Override
	public void perform( T target, Object param )
	{
		JDialog dialog = createDialog( target, param );
		try
		{
			UISupport.showDialog( dialog );
		}
		finally
		{
			dialog.dispose();
		}
	}

	/**
	 * Builds the modal dialog that does the action's work on the target.
	 */
	protected abstract JDialog createDialog( T target, Object param );
}
