package com.eviware.soapui.plugins.vcs.events;

import com.eviware.soapui.model.project.Project;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when a commit was made in a project's repository, so that its history is shown again.
 */
public class CreateCommitMessage implements ReadyApiMessage {
    private final Project project;

    public CreateCommitMessage(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }
}
