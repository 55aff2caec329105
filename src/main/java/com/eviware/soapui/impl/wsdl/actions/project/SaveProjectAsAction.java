package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;
import java.io.IOException;

/**
 * Saves a project to a project file the user picks; after a successful save the workspace is
 * saved too, so it records the project's new location.
 */
public class SaveProjectAsAction extends AbstractSoapUIAction<WsdlProject>
{
	public static final String SOAPUI_ACTION_ID = "SaveProjectAsAction";

	public SaveProjectAsAction()
	{
		super( SOAPUI_ACTION_ID, "Save Project As", "Saves this project to a new file" );
	}

	public void perform( WsdlProject project, Object param )
	{
		File startFile = project.getPath() == null ? new File( project.getName() + "-soapui-project.xml" )
				: new File( project.getPath() );
		File file = param == null ? UISupport.getFileDialogs().saveAs( this, "Save Project As", "Project files (*.xml)", ".xml",
				startFile ) : new File( param.toString() );
		if( file == null )
		{
			return;
		}
		try
		{
			if( project.saveAs( file.getAbsolutePath() ) == SaveStatus.SUCCESS && project.getWorkspace() != null )
			{
				project.getWorkspace().save( true );
			}
		}
		catch( IOException e )
		{
			UISupport.showErrorMessage( "Failed to save project: " + e );
		}
	}
}
