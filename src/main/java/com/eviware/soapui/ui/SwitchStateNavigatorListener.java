/*
 * Relays three workspace events to the navigator: a project added, a project removed and a
 * workspace switch. Each one asks the navigator to recompute its empty state, and every other
 * workspace event is left to the adapter.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.WorkspaceListenerAdapter;
import com.eviware.soapui.model.workspace.Workspace;

/**
 * Switches the navigator between its tree and its empty state as projects come and go.
 */
public class SwitchStateNavigatorListener extends WorkspaceListenerAdapter {
    private final Navigator navigator;

    public SwitchStateNavigatorListener(Navigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void projectAdded(Project project) {
        navigator.updateEmptyState();
    }

    @Override
    public void projectRemoved(Project project) {
        navigator.updateEmptyState();
    }

    @Override
    public void workspaceSwitched(Workspace workspace) {
        navigator.updateEmptyState();
    }
}
