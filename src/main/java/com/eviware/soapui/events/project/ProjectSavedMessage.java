package com.eviware.soapui.events.project;

import com.eviware.soapui.model.project.Project;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Tells that a project was written to its file (or folder).
 */
public class ProjectSavedMessage implements ReadyApiMessage {
    private final Project project;

    public ProjectSavedMessage(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }
}
