package com.eviware.soapui.model.workspace;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.SoapUIException;

import java.io.File;
import java.util.List;

/**
 * The projects the user works with, kept in a workspace file; the root of the navigator.
 */
public interface Workspace extends ModelItem {

    /**
     * The workspace file.
     */
    String getPath();

    /**
     * The id that tells this workspace's runs apart in the test history.
     */
    String getIdentity();

    List<? extends Project> getProjectList();

    int getProjectCount();

    Project getProjectAt(int index);

    Project getProjectByName(String projectName);

    int getIndexOfProject(Project project);

    /**
     * Creates an empty project; with a file it is saved there.
     */
    Project createProject(String name, File file) throws SoapUIException;

    ProjectImportResult importProjectWithResult(String path) throws SoapUIException;

    void removeProject(Project project);

    /**
     * Saves the workspace file; with onlyWorkspace the projects are not saved.
     */
    void save(boolean onlyWorkspace);

    void addWorkspaceListener(WorkspaceListener listener);

    void removeWorkspaceListener(WorkspaceListener listener);
}
