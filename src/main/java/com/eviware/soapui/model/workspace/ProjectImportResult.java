package com.eviware.soapui.model.workspace;

import com.eviware.soapui.model.project.Project;

/**
 * The outcome of importing a project file: the project (null when none was imported), whether the
 * project (same file or project id) was already in the workspace, and whether it came from the
 * same file.
 */
public class ProjectImportResult {

    private final Project project;
    private final boolean alreadyExisted;
    private final boolean sameProjectFile;

    public ProjectImportResult(Project project, boolean alreadyExisted, boolean sameProjectFile) {
        this.project = project;
        this.alreadyExisted = alreadyExisted;
        this.sameProjectFile = sameProjectFile;
    }

    public Project getProject() {
        return project;
    }

    public boolean isAlreadyExisted() {
        return alreadyExisted;
    }

    public boolean isSameProjectFile() {
        return sameProjectFile;
    }
}
