package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.impl.actions.multi.MultiBaseAction;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.actions.method.CopyMethodDialog;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the selected REST methods into a resource chosen in a dialog; the dialog opens with the
 * resource of the first method (or the one given as parameter) as destination.
 */
public class MultiRestMethodCopyAction extends MultiBaseAction
{
	private final List<RestMethod> sourceMethods = new ArrayList<RestMethod>();

	public MultiRestMethodCopyAction()
	{
		this( MultiRestMethodCopyAction.class.toString(), "Copy REST Methods", "Copy the selected REST methods" );
	}

	public MultiRestMethodCopyAction( String id, String name, String description )
	{
		super( id, name, description, null );
	}

	@Override
	public boolean applies( ModelItem target )
	{
		return target instanceof RestMethod;
	}

	@Override
	public void perform( ModelItem[] targets, Object param )
	{
		sourceMethods.clear();
		for( ModelItem target : targets )
		{
			if( target instanceof RestMethod method )
			{
				sourceMethods.add( method );
			}
		}
		if( sourceMethods.isEmpty() )
		{
			return;
		}
		showDialog( param != null ? param : sourceMethods.get( 0 ).getResource() );
	}

	/**
	 * The methods the action was last performed on.
	 */
	protected List<RestMethod> getSourceMethods()
	{
		return new ArrayList<RestMethod>( sourceMethods );
	}

	/**
	 * Opens the copy dialog with the given destination (a project item to preselect).
	 */
	protected void showDialog( Object resourceIcon )
	{
		CopyDialog dialog = new CopyDialog();
		dialog.setDestinationObject( resourceIcon );
		dialog.setSourceManagerCaption( "A list of methods to be copied" );
		dialog.setOkActionName( "Copy" );

		dialog.setVisible( true );
	}

	private class CopyDialog extends CopyMethodDialog
	{
		public CopyDialog()
		{
			super( UISupport.getMainFrame(), "Copy REST Methods", getSourceMethods() );
		}

		@Override
		protected void okClick()
		{
			if( !checkLicense() )
			{
				return;
			}
			super.okClick();
		}
	}
}
