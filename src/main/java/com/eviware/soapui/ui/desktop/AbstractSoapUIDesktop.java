/*
 * Subclasses supply the panel list and the closing; this base iterates getDesktopPanels and calls
 * closeDesktopPanel, so its cleanup works for any subclass. init registers a workspace listener
 * that closes every panel whose dependsOn is true for a project being removed or closed, and
 * release unregisters it, so the two calls belong in pairs. The fire methods notify each
 * registered DesktopListener in registration order on the caller's thread.
 */
package com.eviware.soapui.ui.desktop;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.WorkspaceListenerAdapter;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.model.workspace.WorkspaceListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the desktops: keeps the desktop listeners and the inspector state, and closes the
 * panels of a project when it leaves the workspace or is closed.
 */
public abstract class AbstractSoapUIDesktop implements SoapUIDesktop {

    private final Workspace workspace;
    /**
     * Copy-on-write lets a listener add or remove listeners while an event is being fired, without
     * disturbing the loop in progress.
     */
    private final List<DesktopListener> listeners = new CopyOnWriteArrayList<>();
    private final WorkspaceListener workspaceListener = new WorkspaceListenerAdapter() {
        @Override
        public void projectRemoved(Project project) {
            closeDependantPanels(project);
        }

        @Override
        public void projectClosed(Project project) {
            closeDependantPanels(project);
        }
    };
    /**
     * A plain flag: setting it neither hides nor shows anything here.
     */
    private boolean inspectorClosed;

    public AbstractSoapUIDesktop(Workspace workspace) {
        this.workspace = workspace;
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    @Override
    public void init() {
        // A desktop made without a workspace never registers the listener, so its panels are not
        // closed along with projects.
        if (workspace != null) {
            workspace.addWorkspaceListener(workspaceListener);
        }
    }

    @Override
    public void release() {
        if (workspace != null) {
            workspace.removeWorkspaceListener(workspaceListener);
        }
    }

    /**
     * Closes every panel that shows something of the model item.
     */
    protected void closeDependantPanels(ModelItem modelItem) {
        // In TabbedSoapUIDesktop the array is a copy, so closing panels inside this loop does not
        // disturb it.
        for (DesktopPanel desktopPanel : getDesktopPanels()) {
            if (desktopPanel.dependsOn(modelItem)) {
                // The result is ignored, so a panel that refuses to close stays open.
                closeDesktopPanel(desktopPanel);
            }
        }
    }

    @Override
    public void addDesktopListener(DesktopListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeDesktopListener(DesktopListener listener) {
        listeners.remove(listener);
    }

    protected void fireDesktopPanelCreated(DesktopPanel desktopPanel) {
        // An exception thrown by one listener stops the listeners after it.
        for (DesktopListener listener : listeners) {
            listener.desktopPanelCreated(desktopPanel);
        }
    }

    protected void fireDesktopPanelSelected(DesktopPanel desktopPanel) {
        for (DesktopListener listener : listeners) {
            listener.desktopPanelSelected(desktopPanel);
        }
    }

    protected void fireDesktopPanelClosed(DesktopPanel desktopPanel) {
        for (DesktopListener listener : listeners) {
            listener.desktopPanelClosed(desktopPanel);
        }
    }

    @Override
    public boolean isInspectorClosed() {
        return inspectorClosed;
    }

    @Override
    public void setInspectorClosed(boolean closed) {
        inspectorClosed = closed;
    }
}
