package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.model.project.ProjectFactory;

/**
 * Creates the projects of a workspace: new ones, and ones loaded from a project file or folder.
 */
public class WsdlProjectProFactory implements ProjectFactory<WsdlProjectPro>
{
	public WsdlProjectPro createNew()
	{
		return new WsdlProjectPro();
	}

	public WsdlProjectPro createNew( String path )
	{
		return new WsdlProjectPro( path );
	}

	public WsdlProjectPro createNew( String projectFile, String projectPassword )
	{
		return new WsdlProjectPro( projectFile, projectPassword );
	}

	public WsdlProjectPro createNew( WorkspaceImpl workspace )
	{
		return new WsdlProjectPro( workspace );
	}

	public WsdlProjectPro createNew( String path, WorkspaceImpl workspace )
	{
		return new WsdlProjectPro( path, workspace );
	}

	public WsdlProjectPro createNew( String path, WorkspaceImpl workspace, boolean open, String tempName,
			String projectPassword )
	{
		return new WsdlProjectPro( path, workspace, open, tempName, projectPassword );
	}
}
