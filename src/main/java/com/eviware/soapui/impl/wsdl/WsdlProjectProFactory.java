package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.model.project.ProjectFactory;
import com.eviware.soapui.model.workspace.Workspace;

/**
 * Creates the projects of a workspace: new ones, and ones loaded from a project file or folder.
 */
public class WsdlProjectProFactory implements ProjectFactory<WsdlProjectPro>
{
	public WsdlProjectPro createNew()
	{
		return new WsdlProjectPro();
	}

	public WsdlProjectPro createNew( Workspace workspace )
	{
		return new WsdlProjectPro( ( WorkspaceImpl )workspace );
	}

	public WsdlProjectPro createNew( String path, Workspace workspace )
	{
		return new WsdlProjectPro( path, ( WorkspaceImpl )workspace );
	}

	public WsdlProjectPro createNew( String path, Workspace workspace, boolean open, String tempName,
			String projectPassword )
	{
		return new WsdlProjectPro( path, ( WorkspaceImpl )workspace, open, tempName, projectPassword );
	}
}
