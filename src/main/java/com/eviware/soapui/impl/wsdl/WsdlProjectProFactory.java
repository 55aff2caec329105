/*
 * Builds WsdlProjectPro instances for the ProjectFactory interface. Each createNew overload calls
 * the matching WsdlProjectPro constructor, casting the Workspace to WorkspaceImpl, then passes the
 * result through withRepositories. That step hands the project to the injected
 * TestHistoryRepositoryInjector before returning it. Guice supplies the injector once, and every
 * project this factory creates shares it.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.model.project.ProjectFactory;
import com.eviware.soapui.model.workspace.Workspace;
import com.google.inject.Inject;

/**
 * Creates the projects of a workspace: new ones, and ones loaded from a project file or folder.
 * Each gets the test history repositories.
 */
public class WsdlProjectProFactory implements ProjectFactory<WsdlProjectPro>
{
	private final TestHistoryRepositoryInjector repositoryInjector;

	@Inject
	public WsdlProjectProFactory( TestHistoryRepositoryInjector repositoryInjector )
	{
		this.repositoryInjector = repositoryInjector;
	}

	public WsdlProjectPro createNew()
	{
		return withRepositories( new WsdlProjectPro() );
	}

	public WsdlProjectPro createNew( Workspace workspace )
	{
		// Any Workspace that is not a WorkspaceImpl makes this cast, and the ones in the other
		// workspace overloads, throw ClassCastException.
		return withRepositories( new WsdlProjectPro( ( WorkspaceImpl )workspace ) );
	}

	public WsdlProjectPro createNew( String path, Workspace workspace )
	{
		return withRepositories( new WsdlProjectPro( path, ( WorkspaceImpl )workspace ) );
	}

	public WsdlProjectPro createNew( String path, Workspace workspace, boolean open, String tempName,
			String projectPassword )
	{
		return withRepositories( new WsdlProjectPro( path, ( WorkspaceImpl )workspace, open, tempName, projectPassword ) );
	}

	private WsdlProjectPro withRepositories( WsdlProjectPro project )
	{
		// Runs only after the constructor has finished, so the project is fully built when the
		// repositories are injected.
		repositoryInjector.inject( project );
		return project;
	}
}
