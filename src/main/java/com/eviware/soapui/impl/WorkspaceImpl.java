/*
 * Loads a workspace XML file, or starts a new document named "Projects" when the file is absent or
 * unreadable, and builds a project object for each listed project file that exists, loading it
 * open or closed by its stored status. projectList is the in-memory record: save rewrites the
 * document's project entries from it and writes the file. Adding, removing and reloading projects
 * notify workspace listeners, and removal also posts a ProjectRemovedMessage on the event bus
 * before releasing the project. Expanded navigator nodes live in the same document, grouped by
 * project path.
 */
package com.eviware.soapui.impl;

import com.eviware.soapui.ProjectRemovedMessage;
import com.eviware.soapui.config.ExpandedTreeNodesConfig;
import com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig;
import com.eviware.soapui.config.WorkspaceConfig;
import com.eviware.soapui.config.WorkspaceProjectConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectFactory;
import com.eviware.soapui.model.project.ProjectFactoryRegistry;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.model.workspace.ProjectImportResult;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.model.workspace.WorkspaceListener;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.ready.core.utils.TargetProviderUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

import org.apache.xmlbeans.XmlOptions;

/**
 * The workspace kept in a workspace file: the paths, names and open state of its projects and
 * the expanded navigator nodes of each project. Projects are loaded when the workspace is.
 */
public class WorkspaceImpl extends AbstractModelItem implements Workspace {

    /**
     * Used when the document's name is unset and as the name of a new document.
     */
    public static final String DEFAULT_NAME = "Projects";
    /**
     * Written per project by save and read by load; any status other than CLOSED, including none,
     * loads the project open.
     */
    static final String STATUS_OPEN = "OPEN";
    static final String STATUS_CLOSED = "CLOSED";

    /**
     * Absolute, so the file read, the identity and saves use one path whatever the working
     * directory later becomes.
     */
    private final String path;
    private final Settings settings;
    /**
     * Order matters for index access and for reloadProject's in-place replacement.
     */
    private final List<WsdlProject> projectList = new ArrayList<>();
    private final List<WorkspaceListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set by load and never null afterwards.
     */
    private SoapuiWorkspaceDocumentConfig workspaceDocument;

    public WorkspaceImpl(String path, Settings settings) {
        this.path = new File(path).getAbsolutePath();
        this.settings = settings;
        load();
    }

    private void load() {
        File file = new File(path);
        try {
            // A parse failure is logged and leaves the document null, so the fresh document below
            // is used and the workspace opens empty; a later save writes that document over the
            // file.
            workspaceDocument = file.exists() ? SoapuiWorkspaceDocumentConfig.Factory.parse(file) : null;
        } catch (Exception e) {
            Logging.logError(e, "Could not read the workspace " + path);
        }
        if (workspaceDocument == null) {
            workspaceDocument = SoapuiWorkspaceDocumentConfig.Factory.newInstance();
            workspaceDocument.addNewSoapuiWorkspace().setName(DEFAULT_NAME);
        }
        // Entries for missing files are skipped and, because save rebuilds the list from
        // projectList, drop out of the file on the next save.
        for (WorkspaceProjectConfig projectConfig : getConfig().getProjectList()) {
            String projectPath = projectConfig.getStringValue();
            if (!new File(projectPath).exists()) {
                Logging.log("Project file " + projectPath + " of the workspace is missing");
                continue;
            }
            try {
                // An open project is loaded as on import, with its project state (the endpoints of
                // the active environment, its listeners); a closed one is only listed.
                projectList.add(STATUS_CLOSED.equals(projectConfig.getStatus())
                        ? projectFactory().createNew(projectPath, this, false, null, null)
                        : projectFactory().createNew(projectPath, this));
            } catch (Exception e) {
                // A project that fails to load is logged and left out; the remaining projects
                // still load.
                Logging.logError(e, "Could not load the project " + projectPath);
            }
        }
    }

    private WorkspaceConfig getConfig() {
        return workspaceDocument.getSoapuiWorkspace();
    }

    @Override
    public String getName() {
        return getConfig().getName() == null ? DEFAULT_NAME : getConfig().getName();
    }

    public void setName(String name) {
        String old = getName();
        getConfig().setName(name);
        // Reports the change under NAME_PROPERTY with the previous name as the old value.
        notifyPropertyChanged(NAME_PROPERTY, old, name);
    }

    @Override
    public String getId() {
        return getIdentity();
    }

    @Override
    public String getIdentity() {
        // A name-based UUID of the absolute path's UTF-8 bytes: the same path gives the same id in
        // every session, a different path a different id.
        return UUID.nameUUIDFromBytes(path.getBytes(StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Icon getIcon() {
        return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/workspace.png"));
    }

    @Override
    public String getDescription() {
        return path;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return getProjectList();
    }

    @Override
    public ModelItem getParent() {
        return null;
    }

    @Override
    protected ReadyApiMessage createEventBusMessage(String propertyName, Object oldValue, Object newValue) {
        return null;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public List<WsdlProject> getProjectList() {
        // A copy, so callers can iterate while projects are added or removed.
        return new ArrayList<>(projectList);
    }

    @Override
    public int getProjectCount() {
        return projectList.size();
    }

    @Override
    public WsdlProject getProjectAt(int index) {
        return projectList.get(index);
    }

    @Override
    public WsdlProject getProjectByName(String projectName) {
        for (WsdlProject project : projectList) {
            if (project.getName().equals(projectName)) {
                return project;
            }
        }
        return null;
    }

    /**
     * Projects come from the bound project factory, which attaches the test history repositories.
     */
    @SuppressWarnings("unchecked")
    private static ProjectFactory<WsdlProjectPro> projectFactory() {
        // The unchecked cast relies on the default project type's factory producing
        // WsdlProjectPro.
        return (ProjectFactory<WsdlProjectPro>) ProjectFactoryRegistry.getProjectFactory(ProjectFactoryRegistry.DEFAULT_PROJECT_TYPE);
    }

    @Override
    public int getIndexOfProject(Project project) {
        return projectList.indexOf(project);
    }

    @Override
    public WsdlProject createProject(String name, File file) throws SoapUIException {
        WsdlProjectPro project = projectFactory().createNew(this);
        project.setName(name);
        // With a null file the project has no path, so save leaves it out of the workspace file; a
        // save failure is wrapped and the project is not added.
        if (file != null) {
            try {
                project.saveIn(file);
            } catch (IOException e) {
                throw new SoapUIException("Could not save the new project in " + file, e);
            }
        }
        addProject(project);
        return project;
    }

    public WsdlProject importProject(String projectPath) throws SoapUIException {
        return (WsdlProject) importProjectWithResult(projectPath).getProject();
    }

    /**
     * Adds the project in the file; the same project (same file or same project id) already in the
     * workspace is selected instead. Another project that only has the same name is added.
     */
    @Override
    public ProjectImportResult importProjectWithResult(String projectPath) throws SoapUIException {
        File file = new File(projectPath);
        if (!file.exists()) {
            throw new SoapUIException("Project file " + projectPath + " is missing");
        }
        // The file is loaded before the duplicate check because the project id is known only after
        // loading.
        WsdlProjectPro project = projectFactory().createNew(file.getAbsolutePath(), this);
        for (WsdlProject existing : projectList) {
            // Both sides are made absolute, so relative and absolute paths to one file match;
            // getAbsoluteFile does not resolve links or case.
            boolean sameFile = existing.getPath() != null && new File(existing.getPath()).getAbsoluteFile().equals(file.getAbsoluteFile());
            if (sameFile || existing.getId().equals(project.getId())) {
                // The freshly loaded duplicate is released and the existing project returned; a
                // copy of a project file at another path with the same id gives flags (true,
                // false).
                project.release();
                return new ProjectImportResult(existing, true, sameFile);
            }
        }
        addProject(project);
        return new ProjectImportResult(project, false, false);
    }

    public void addProject(WsdlProject project) {
        projectList.add(project);
        for (WorkspaceListener listener : listeners) {
            listener.projectAdded(project);
        }
    }

    @Override
    public void removeProject(Project project) {
        removeProject(project, false);
    }

    private void removeProject(Project project, boolean forReload) {
        int index = projectList.indexOf(project);
        // A project not in the list does nothing and sends no event.
        if (index == -1) {
            return;
        }
        projectList.remove(index);
        for (WorkspaceListener listener : listeners) {
            listener.projectRemoved(project);
        }
        // Listeners are told, then the bus message (with the reload flag) is posted, and the
        // project is released last so receivers can still read it.
        EventBus.getEventBus().post(new ProjectRemovedMessage(project, forReload));
        project.release();
    }

    /**
     * Loads the project's file again in place of the project.
     */
    public WsdlProject reloadProject(WsdlProject project) throws SoapUIException {
        // The index is taken before removal so the reloaded project returns to the same place: a
        // project at index 2 of 4 is removed, the list shrinks to 3, and the new one is inserted
        // back at 2.
        int index = projectList.indexOf(project);
        if (index == -1) {
            throw new SoapUIException("Project " + project.getName() + " is not in the workspace");
        }
        // Read before removeProject releases the old project.
        String projectPath = project.getPath();
        removeProject(project, true);
        // If loading throws here, the old project has already been removed and released and the
        // exception reaches the caller.
        WsdlProjectPro reloaded = projectFactory().createNew(projectPath, this);
        projectList.add(index, reloaded);
        for (WorkspaceListener listener : listeners) {
            listener.projectAdded(reloaded);
        }
        return reloaded;
    }

    /**
     * Notes whether the navigator shows the item expanded; kept per project in the workspace file.
     */
    public void setItemExpandState(ModelItem modelItem, boolean expanded) {
        // Items outside a project, or in a project without a file, are not recorded.
        Project project = TargetProviderUtil.getModelItemForType(modelItem, Project.class);
        if (project == null || project.getPath() == null) {
            return;
        }
        // Passing expanded as the create flag means expanding may add config elements, while
        // collapsing never does.
        ExpandedTreeNodesConfig.Project projectNodes = findExpandedNodes(project.getPath(), expanded);
        if (projectNodes == null) {
            return;
        }
        List<String> nodeIds = projectNodes.getNodeIdList();
        int index = nodeIds.indexOf(modelItem.getId());
        // Adds only when absent and removes only when present, so repeated calls leave one id at
        // most.
        if (expanded && index == -1) {
            projectNodes.addNodeId(modelItem.getId());
        } else if (!expanded && index != -1) {
            projectNodes.removeNodeId(index);
        }
    }

    public boolean isItemExpanded(ModelItem modelItem) {
        Project project = TargetProviderUtil.getModelItemForType(modelItem, Project.class);
        if (project == null || project.getPath() == null) {
            return false;
        }
        // create is false so asking never changes the document.
        ExpandedTreeNodesConfig.Project projectNodes = findExpandedNodes(project.getPath(), false);
        return projectNodes != null && projectNodes.getNodeIdList().contains(modelItem.getId());
    }

    /**
     * With create false, returns null when either the expanded-nodes element or the project's
     * group is missing; with create true both are added as needed.
     */
    private ExpandedTreeNodesConfig.Project findExpandedNodes(String projectPath, boolean create) {
        ExpandedTreeNodesConfig expandedNodes = getConfig().getExpandedTreeNodes();
        if (expandedNodes == null) {
            if (!create) {
                return null;
            }
            expandedNodes = getConfig().addNewExpandedTreeNodes();
        }
        for (ExpandedTreeNodesConfig.Project projectNodes : expandedNodes.getProjectList()) {
            if (projectPath.equals(projectNodes.getPath())) {
                return projectNodes;
            }
        }
        if (!create) {
            return null;
        }
        ExpandedTreeNodesConfig.Project projectNodes = expandedNodes.addNewProject();
        projectNodes.setPath(projectPath);
        return projectNodes;
    }

    /**
     * Writes the workspace file with the projects that have a file; unless onlyWorkspace, the
     * open projects are saved first.
     */
    @Override
    public void save(boolean onlyWorkspace) {
        WorkspaceConfig config = getConfig();
        // All project entries are cleared and rebuilt from projectList in its order, so removed
        // projects drop out of the file.
        while (config.sizeOfProjectArray() > 0) {
            config.removeProject(0);
        }
        for (WsdlProject project : projectList) {
            // A project save failure is logged and does not stop the other projects or the
            // workspace write.
            if (!onlyWorkspace && project.isOpen()) {
                try {
                    project.save();
                } catch (IOException e) {
                    Logging.logError(e, "Could not save the project " + project.getName());
                }
            }
            if (project.getPath() != null) {
                WorkspaceProjectConfig projectConfig = config.addNewProject();
                projectConfig.setStringValue(project.getPath());
                projectConfig.setName(project.getName());
                projectConfig.setStatus(project.isOpen() ? STATUS_OPEN : STATUS_CLOSED);
            }
        }
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                // Creates missing parent folders so a workspace path in a new folder can be
                // written.
                file.getParentFile().mkdirs();
            }
            workspaceDocument.save(file, new XmlOptions().setSavePrettyPrint());
        } catch (IOException e) {
            Logging.logError(e, "Could not save the workspace " + path);
        }
    }

    @Override
    public void addWorkspaceListener(WorkspaceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeWorkspaceListener(WorkspaceListener listener) {
        listeners.remove(listener);
    }

    public void release() {
        // Projects are released but stay in the list, and listeners are kept.
        for (WsdlProject project : projectList) {
            project.release();
        }
    }
}
