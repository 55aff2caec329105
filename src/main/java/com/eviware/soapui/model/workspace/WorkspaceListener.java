package com.eviware.soapui.model.workspace;

import com.eviware.soapui.model.project.Project;

/**
 * Told when projects are added, removed, opened, closed or changed, and when another workspace
 * file is switched to.
 */
public interface WorkspaceListener {

    void projectAdded(Project project);

    void projectRemoved(Project project);

    void projectChanged(Project project);

    void projectOpened(Project project);

    void projectClosed(Project project);

    void workspaceSwitching(Workspace workspace);

    void workspaceSwitched(Workspace workspace);
}
