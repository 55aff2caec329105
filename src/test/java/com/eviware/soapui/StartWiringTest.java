package com.eviware.soapui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.google.inject.Injector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * The start as the main class joins it: the injector builds the core, which reads the settings
 * and fills the action registry; the workspace opens, takes a project and keeps it after a save
 * and a second start.
 */
class StartWiringTest {

    @Test
    void theStartBuildsTheCoreAndTheWorkspaceKeepsItsProjects(@TempDir Path dir) throws Exception {
        String settingsFile = dir.resolve("readyapi-settings.xml").toString();
        String workspaceFile = dir.resolve("workspace.xml").toString();

        SoapUICore core = SoapUIPro.createInjector(settingsFile, null).getInstance(SoapUICore.class);
        assertNotNull(core.getActionRegistry().getAction("CreateEmptyProject"));
        WorkspaceImpl workspace = SoapUIPro.openWorkspace(core.getSettings(), workspaceFile);
        WsdlProject project = workspace.createProject("Started", dir.resolve("started-project.xml").toFile());
        project.save();
        workspace.save(false);
        core.saveSettings();

        Injector again = SoapUIPro.createInjector(settingsFile, null);
        SoapUICore reloaded = again.getInstance(SoapUICore.class);
        assertEquals(workspaceFile, reloaded.getSettings().getString(SoapUIPro.WORKSPACE_SETTING, null));
        WorkspaceImpl reopened = SoapUIPro.openWorkspace(reloaded.getSettings(), null);
        assertEquals(1, reopened.getProjectCount());
        assertEquals("Started", reopened.getProjectAt(0).getName());
    }
}
