package com.eviware.soapui;

import com.eviware.soapui.model.project.Project;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Tells that a project left the workspace; forReload when it is loaded again at once.
 */
public class ProjectRemovedMessage implements ReadyApiMessage {

    private final Project project;
    private final boolean forReload;

    public ProjectRemovedMessage(Project project, boolean forReload) {
        this.project = project;
        this.forReload = forReload;
    }

    public Project getProject() {
        return project;
    }

    public boolean isForReload() {
        return forReload;
    }
}
