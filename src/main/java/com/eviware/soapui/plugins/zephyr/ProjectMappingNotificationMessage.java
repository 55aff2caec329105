package com.eviware.soapui.plugins.zephyr;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Tells that a project was mapped to a Zephyr project, or that its mapping was removed.
 */
public class ProjectMappingNotificationMessage implements ReadyApiMessage
{
	private final boolean projectMapped;
	private final String projectId;

	public ProjectMappingNotificationMessage( boolean projectMapped, String projectId )
	{
		this.projectMapped = projectMapped;
		this.projectId = projectId;
	}

	public boolean isProjectMapped()
	{
		return projectMapped;
	}

	/**
	 * The id of the project whose mapping changed.
	 */
	public String getProjectId()
	{
		return projectId;
	}
}
