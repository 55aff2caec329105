/*
 * Makes projects of one type: blank, in a workspace, or from a path with open, temporary-name and
 * password options.
 */
package com.eviware.soapui.model.project;

import com.eviware.soapui.model.workspace.Workspace;

/**
 * Creates and opens projects of one kind.
 */
public interface ProjectFactory<T extends Project>
{
	T createNew();

	T createNew( Workspace workspace );

	T createNew( String path, Workspace workspace );

	T createNew( String path, Workspace workspace, boolean open, String tempName, String projectPassword );
}
