package com.eviware.soapui.plugins.vcs.events;

import com.eviware.soapui.model.project.Project;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when the repository state of a project changed, so that its Git panel is built again.
 */
public class RebuildGitPanelMessage implements ReadyApiMessage {
    private final Project project;

    public RebuildGitPanelMessage(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }
}
