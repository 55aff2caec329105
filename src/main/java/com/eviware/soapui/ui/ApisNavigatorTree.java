package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.workspace.Workspace;
import com.welvitro.ready.util.search.ComponentMarker;

import javax.swing.tree.TreePath;

/**
 * A searchable tree of the APIs of one project, for choosing an API item in a dialog.
 */
public class ApisNavigatorTree extends SearchableNavigatorTree {
    private final ProjectModelFilter filter;

    /**
     * Shows the project and those of its items that the subclass accepts.
     */
    public abstract static class ProjectModelFilter implements NavigatorModelItemFilter {
        private final Project project;

        protected ProjectModelFilter(Project project) {
            this.project = project;
        }

        public Project getProject() {
            return project;
        }

        @Override
        public boolean accepts(ModelItem modelItem) {
            return modelItem == project || ModelSupport.sameProject(project, modelItem) && acceptsProjectItem(modelItem);
        }

        @Override
        public boolean canExclude(Class<? extends ModelItem> modelItemClass) {
            return false;
        }

        protected abstract boolean acceptsProjectItem(ModelItem modelItem);
    }

    public ApisNavigatorTree(Workspace workspace, ProjectModelFilter filter, ComponentMarker componentMarker) {
        super(workspace, filter, new SearchTreeModelFactory(), componentMarker);
        this.filter = filter;
    }

    /**
     * Opens the filter's project and selects the given visible row.
     */
    public void selectRowInCurrentProject(int row) {
        TreePath projectPath = getModel().getPath(filter.getProject());
        if (projectPath != null) {
            expandPath(projectPath);
        }
        for (int r = 0; r < row && r < getRowCount(); r++) {
            expandRow(r);
        }
        setSelectionRow(row);
        scrollRowToVisible(row);
    }
}
