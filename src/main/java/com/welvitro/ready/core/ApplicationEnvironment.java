package com.welvitro.ready.core;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.monitor.TestMonitor;
import com.eviware.soapui.ui.Navigator;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;

import java.util.Timer;

/**
 * Static access to what the running application is made of: the core (with its settings), the
 * workspace, the navigator and desktop of the main window, the test monitor and a shared timer.
 * The start registers each part here as it builds it.
 */
public final class ApplicationEnvironment {

    public static final String BROWSER_ERROR_PAGE = "/com/eviware/soapui/resources/html/browser-error.html";

    private static SoapUICore soapUICore;
    private static boolean commandLine;
    private static Workspace workspace;
    private static Navigator navigator;
    private static SoapUIDesktop desktop;
    private static TestMonitor testMonitor;
    private static Timer applicationTimer;

    private ApplicationEnvironment() {
    }

    public static SoapUICore getSoapUICore() {
        return soapUICore;
    }

    public static void setSoapUICore(SoapUICore core) {
        setSoapUICore(core, false);
    }

    /**
     * Registers the core; the flag tells that it runs without the desktop (a command-line
     * runner or a servlet).
     */
    public static void setSoapUICore(SoapUICore core, boolean isCommandLine) {
        soapUICore = core;
        commandLine = isCommandLine;
    }

    public static boolean isCommandLine() {
        return commandLine;
    }

    public static Settings getSettings() {
        return soapUICore.getSettings();
    }

    /**
     * The proxy settings live among the application settings.
     */
    public static Settings getProxySettings() {
        return getSettings();
    }

    public static void saveSettings() {
        try {
            soapUICore.saveSettings();
        } catch (Exception e) {
            Logging.logError(e, "Could not save the settings");
        }
    }

    public static Workspace getWorkspace() {
        return workspace;
    }

    public static void setWorkspace(Workspace newWorkspace) {
        workspace = newWorkspace;
        getTestMonitor().init(newWorkspace);
    }

    public static Navigator getNavigator() {
        return navigator;
    }

    public static void setNavigator(Navigator newNavigator) {
        navigator = newNavigator;
    }

    public static SoapUIDesktop getDesktop() {
        return desktop;
    }

    public static void setDesktop(SoapUIDesktop newDesktop) {
        desktop = newDesktop;
    }

    public static synchronized TestMonitor getTestMonitor() {
        if (testMonitor == null) {
            testMonitor = new TestMonitor();
            testMonitor.init(workspace);
        }
        return testMonitor;
    }

    public static synchronized Timer getApplicationTimer() {
        if (applicationTimer == null) {
            applicationTimer = new Timer("ApplicationTimer", true);
        }
        return applicationTimer;
    }

    public static String getBrowserErrorPage() {
        return BROWSER_ERROR_PAGE;
    }
}
