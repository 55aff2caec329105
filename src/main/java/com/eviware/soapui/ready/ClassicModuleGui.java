package com.eviware.soapui.ready;

import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.impl.actions.CreateEmptyProject;
import com.eviware.soapui.impl.actions.ImportCompositeWsdlProjectAction;
import com.eviware.soapui.impl.actions.InternalProImportWsdlProjectAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.ui.Navigator;
import com.eviware.soapui.ui.NavigatorModelItemFilter;
import com.eviware.soapui.ui.desktop.DesktopHistory;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.functional.view.EnvironmentsToolbarComboBox;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.ModuleLicenseType;
import com.welvitro.ready.license.ui.action.EnterMissingLicenseAction;
import com.welvitro.ready.ui.ReadyApiUi;
import com.welvitro.ready.ui.SelectedModelItemProvider;
import com.welvitro.soapui.ui.components.toolbar.MainToolbar;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EnumMap;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

/**
 * The main window: the module panel of the functional module (navigator, single panel desktop,
 * main toolbar) under the module menu, the log tabs below it. It is the ReadyApiUi the module panel asks for its
 * toolbar and for which view components are shown. Closing it saves the workspace and the
 * settings and ends the program.
 */
public class ClassicModuleGui implements ReadyApiUi {

    public static final String FILE_MENU_ACTIONS = "ReadyApiFileMenuActions";
    static final String VIEW_SETTING_PREFIX = ClassicModuleGui.class.getSimpleName() + "@view_";

    /**
     * How the desktop holds its panels: as they are, or in a scroll pane.
     */
    public enum DesktopType {
        SINGLE_PANEL(false),
        SCROLLABLE(true);

        private final boolean scrollPane;

        DesktopType(boolean scrollPane) {
            this.scrollPane = scrollPane;
        }

        public boolean needsScrollPane() {
            return scrollPane;
        }
    }

    private final Workspace workspace;
    private final Settings settings;
    private final ReadyApiPanelBuilderRegistry panelBuilderRegistry;
    private JFrame frame;
    private ClassicModulePanel modulePanel;
    private ReadyApiModuleMenu moduleMenu;
    // One environments box for the window: each new main toolbar takes it over from the last.
    private EnvironmentsToolbarComboBox environmentsComboBox;

    public ClassicModuleGui(Workspace workspace, Settings settings, ReadyApiPanelBuilderRegistry panelBuilderRegistry) {
        this.workspace = workspace;
        this.settings = settings;
        this.panelBuilderRegistry = panelBuilderRegistry;
    }

    /**
     * Registers the actions of the File menu in the action registry.
     */
    public static void registerFileMenuActions(SoapUIActionRegistry registry) {
        SoapUIActionGroup fileMenu = new SoapUIActionGroup(FILE_MENU_ACTIONS, "File");
        CreateEmptyProject createEmptyProject = new CreateEmptyProject();
        InternalProImportWsdlProjectAction importProjectFile = new InternalProImportWsdlProjectAction();
        ImportCompositeWsdlProjectAction importProject = new ImportCompositeWsdlProjectAction();
        registry.addAction(createEmptyProject);
        registry.addAction(importProjectFile);
        registry.addAction(importProject);
        fileMenu.addMapping(new SoapUIActionMapping<>(createEmptyProject).setName("New Project"));
        // A project file is imported with Import Project; a project folder (composite project,
        // which needs a licence) with Import Composite Project.
        fileMenu.addMapping(new SoapUIActionMapping<>(importProjectFile).setName("Import Project"));
        fileMenu.addMapping(new SoapUIActionMapping<>(importProject).setName("Import Composite Project"));
        registry.addActionGroup(fileMenu);
    }

    /**
     * Builds and shows the main window.
     */
    public JFrame show() {
        // Follows the selection from the start, for the toolbar actions that ask for it.
        SelectedModelItemProvider.getInstance();
        LogMonitorPanel logMonitor = new LogMonitorPanel();
        Logging.setLogMonitor(logMonitor);
        SinglePanelDesktop desktop = new SinglePanelDesktop(workspace, panelBuilderRegistry, DesktopType.SINGLE_PANEL);
        modulePanel = ClassicModulePanel.builder(workspace)
                .setDesktop(desktop)
                .setPanelBuilderRegistry(panelBuilderRegistry)
                .setFilter(new NavigatorModelItemFilter() {
                    // The navigator of this window shows every item of the workspace.
                    @Override
                    public boolean canExclude(Class<? extends ModelItem> modelItemClass) {
                        return false;
                    }

                    @Override
                    public boolean accepts(ModelItem modelItem) {
                        return true;
                    }
                })
                .setReadyApiUi(this)
                .setLicensedModule(LicensedModule.SoapUIPro)
                .setStarterPages(new EnumMap<>(ModuleLicenseType.class))
                .setDesktopHistory(DesktopHistory.instance())
                .build(ModuleType.SOAPUI_NG.toString());
        ApplicationEnvironment.setDesktop(modulePanel.getDesktop());
        // The one module of this window is the active one, and its navigator is on display.
        UISupport.setActiveModule(() -> ModuleType.SOAPUI_NG);
        modulePanel.getNavigator().setCurrentlyDisplayed(true);
        // An item the user picks in the navigator becomes the selected item, so the menus act on
        // it; a selection the navigator makes for a selection message is not sent back.
        Navigator navigator = modulePanel.getNavigator();
        navigator.addNavigatorListener(node -> {
            if (node != null && !navigator.isProcessingEvent()) {
                EventBus.getEventBus().post(new ModelItemSelectionMessage(navigator, node.getModelItem()));
            }
        });

        moduleMenu = new ReadyApiModuleMenu(modulePanel.getDesktop());
        moduleMenu.addMenu("File", FILE_MENU_ACTIONS);
        moduleMenu.setEnabledProjectActionGroup("WsdlProjectProActions");
        JMenuBar menuBar = new JMenuBar();
        for (JMenu menu : moduleMenu.buildMenus()) {
            menuBar.add(menu);
        }

        frame = new JFrame(ReadyApiCoreModule.READY_API_NAME + " " + ReadyApiCoreModule.READY_API_VERSION);
        frame.setJMenuBar(menuBar);
        UISupport.setMainFrame(frame);
        JSplitPane logSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, modulePanel, logMonitor);
        logSplit.setResizeWeight(0.85);
        frame.getContentPane().add(logSplit);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                modulePanel.saveNavigatorPosition();
                workspace.save(true);
                ApplicationEnvironment.saveSettings();
                modulePanel.release();
                System.exit(0);
            }
        });
        frame.setSize(1280, 800);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        return frame;
    }

    public ClassicModulePanel getModulePanel() {
        return modulePanel;
    }

    public ReadyApiModuleMenu getModuleMenu() {
        return moduleMenu;
    }

    /**
     * The main toolbar: back and forward through the desktop history, preferences, the
     * environments of the selected project and licence.
     */
    @Override
    public JToolBar getMainToolbar() {
        JToolBar toolbar = new MainToolbar();
        toolbar.setFloatable(false);
        UISupport.setMainToolBar(toolbar);
        toolbar.add(new AbstractAction("Back") {
            @Override
            public void actionPerformed(ActionEvent e) {
                showHistoryEntry(DesktopHistory.instance().back());
            }
        });
        toolbar.add(new AbstractAction("Forward") {
            @Override
            public void actionPerformed(ActionEvent e) {
                showHistoryEntry(DesktopHistory.instance().forward());
            }
        });
        toolbar.addSeparator();
        toolbar.add(SoapUIPreferencesAction.getInstance());
        toolbar.add(EnterMissingLicenseAction.getInstance());
        if (environmentsComboBox == null) {
            environmentsComboBox = new EnvironmentsToolbarComboBox();
        }
        toolbar.add(environmentsComboBox.getComponent(), environmentsComboBox.getToolbarIndex());
        return toolbar;
    }

    private void showHistoryEntry(DesktopHistory.Entry entry) {
        if (entry == null) {
            return;
        }
        DesktopHistory.instance().lock();
        try {
            if (entry.getModelItem() != null) {
                modulePanel.getDesktop().showDesktopPanel(entry.getModelItem());
            } else {
                modulePanel.getDesktop().showDesktopPanel(entry.getDesktopPanel());
            }
        } finally {
            DesktopHistory.instance().unlock();
        }
    }

    /**
     * View components are shown unless the user hid them; the choice is kept in the settings.
     */
    @Override
    public boolean isViewComponentVisible(String componentName) {
        return settings.getBoolean(VIEW_SETTING_PREFIX + componentName, true);
    }
}
