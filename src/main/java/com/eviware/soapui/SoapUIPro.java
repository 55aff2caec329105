package com.eviware.soapui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.panels.testsuite.ProWsdlTestSuitePanelBuilder;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.eviware.soapui.ready.ReadyApiPanelBuilderRegistry;
import com.eviware.soapui.ready.ReadyApiPanelBuilders;
import com.eviware.soapui.support.preferences.UserPreferencesPro;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.welvitro.looknfeel.ReadyApiFlatlafConfig;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.ReadyApiPaths;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.LicenseUserInterface;
import com.welvitro.ready.license.RunMode;
import com.welvitro.ready.ui.project.ProjectOverviewPanelBuilder;

import javax.swing.SwingUtilities;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Starts the desktop program: chooses the licence flow, builds the injector from the core and
 * user interface modules (which builds the core and reads the settings), opens the workspace
 * and shows the main window with the configured look and feel.
 */
public class SoapUIPro {

    public static final String WORKSPACE_SETTING = "ReadyApiWorkspace@path";
    public static final String DEFAULT_WORKSPACE_FILE = "default-readyapi-workspace.xml";

    public static void main(String[] args) throws Exception {
        CommandLine commandLine = parseCommandLine(args);
        RunMode.setActiveRunMode(RunMode.UI);
        InitializeLicenseParameters licenseParameters =
                new InitializeLicenseParameters(commandLine, new UserPreferencesPro(), LicenseUserInterface.UI);
        LicenseManagerServiceFactory.getInstance().setFlowParameters(licenseParameters.getFlowParameters());

        Injector injector = createInjector(commandLine.getOptionValue("s"), commandLine.getOptionValue("p"));
        SoapUICore core = injector.getInstance(SoapUICore.class);
        WorkspaceImpl workspace = openWorkspace(core.getSettings(), commandLine.getOptionValue("w"));

        ReadyApiPanelBuilderRegistry panelBuilders = createPanelBuilderRegistry(injector);
        SwingUtilities.invokeAndWait(() -> {
            ReadyApiFlatlafConfig.flatLafRegisterDefaults();
            new ClassicModuleGui(workspace, core.getSettings(), panelBuilders).show();
        });
    }

    static CommandLine parseCommandLine(String[] args) throws ParseException {
        Options options = new Options();
        options.addOption("s", "settingsFile", true, "The settings file to use");
        options.addOption("p", "settingsPassword", true, "The password of the settings file");
        options.addOption("w", "workspace", true, "The workspace file to open");
        options.addOption(null, "accessKey", true, "The licence access key");
        options.addOption(null, "clientId", true, "The licence client id");
        options.addOption(null, "clientSecret", true, "The licence client secret");
        options.addOption(null, "licenseApiHost", true, "The licence server");
        return new DefaultParser().parse(options, args);
    }

    /**
     * The builders of the panels that the desktop opens for the model items.
     */
    public static ReadyApiPanelBuilderRegistry createPanelBuilderRegistry(Injector injector) {
        ReadyApiPanelBuilderRegistry panelBuilders = new ReadyApiPanelBuilderRegistry();
        panelBuilders.register(injector.getInstance(ProjectOverviewPanelBuilder.class));
        panelBuilders.register(injector.getInstance(ProWsdlTestSuitePanelBuilder.class));
        ReadyApiPanelBuilders.registerAll(panelBuilders);
        return panelBuilders;
    }

    /**
     * The injector of the core and the desktop program; building it builds the core, which reads
     * the settings file.
     */
    public static Injector createInjector(String settingsFile, String settingsPassword) {
        return Guice.createInjector(new ReadyApiCoreModule(), new SoapUICoreModule(settingsFile, settingsPassword),
                new SoapUIProUserInterfaceModule());
    }

    /**
     * Opens the workspace file given, else the one of the settings, else the default one in the
     * data folder; the choice is kept in the settings.
     */
    public static WorkspaceImpl openWorkspace(Settings settings, String workspaceFile) {
        String path = workspaceFile != null ? workspaceFile
                : settings.getString(WORKSPACE_SETTING, ReadyApiPaths.readyApiDataDir().resolve(DEFAULT_WORKSPACE_FILE).toString());
        WorkspaceImpl workspace = new WorkspaceImpl(path, settings);
        settings.setString(WORKSPACE_SETTING, workspace.getPath());
        ApplicationEnvironment.setWorkspace(workspace);
        return workspace;
    }
}
