/*
 * Implements all seven workspace listener callbacks as empty methods: five for projects (added,
 * removed, changed, opened, closed) and the switching and switched notices for a workspace.
 * Subclasses override only what they need.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.model.workspace.WorkspaceListener;

/**
 * A workspace listener that does nothing; subclasses override what they need.
 */
public class WorkspaceListenerAdapter implements WorkspaceListener
{
	@Override
	public void projectAdded( Project project )
	{
	}

	@Override
	public void projectRemoved( Project project )
	{
	}

	@Override
	public void projectChanged( Project project )
	{
	}

	@Override
	public void projectOpened( Project project )
	{
	}

	@Override
	public void projectClosed( Project project )
	{
	}

	@Override
	public void workspaceSwitching( Workspace workspace )
	{
	}

	@Override
	public void workspaceSwitched( Workspace workspace )
	{
	}
}
