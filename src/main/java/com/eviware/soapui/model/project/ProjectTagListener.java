package com.eviware.soapui.model.project;

/**
 * Told of changes to the tags of a project.
 */
public interface ProjectTagListener
{
	void tagAdded( String tagId );

	void tagRemoved( String tagId );

	void tagRenamed( String tagId, String newName );
}
