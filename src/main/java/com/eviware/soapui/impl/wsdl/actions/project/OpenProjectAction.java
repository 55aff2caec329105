package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Opens a closed project by loading its file again in its place in the workspace, and selects the
 * opened project.
 */
public class OpenProjectAction extends AbstractSoapUIAction<WsdlProject>
{
	public static final String SOAPUI_ACTION_ID = "OpenProjectAction";

	public OpenProjectAction()
	{
		super( "Open Project", "Opens this closed project" );
	}

	public void perform( WsdlProject project, Object param )
	{
		if( project.isOpen() )
		{
			UISupport.select( project );
			return;
		}
		try
		{
			WsdlProject opened = ( (WorkspaceImpl)project.getWorkspace() ).reloadProject( project );
			UISupport.select( opened );
		}
		catch( SoapUIException e )
		{
			UISupport.showErrorMessage( e );
		}
	}
}
