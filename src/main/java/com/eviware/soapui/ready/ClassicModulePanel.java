/*
 * Builds the Swing panel for one module: a horizontal split with the navigator tree and its
 * expandable inspector area on the left, and the main toolbar above a desktop area on the right.
 * The constructor wires a navigator listener, a desktop listener and tree drag and drop, restores
 * saved divider state, and registers on the event bus. Selecting a tree node rebuilds the
 * left-side inspectors, and selecting a desktop panel pushes its item back into the navigator.
 * Event-bus handlers for license, module and item-selection messages rebuild the toolbar later on
 * the Swing event thread. release() must be called to unregister from the bus, and
 * saveNavigatorPosition() writes the layout back under keys derived from the module name.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.SoapUIActionListBuilder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.PropertyHolderTable;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.environment.EnvironmentListener;
import com.eviware.soapui.model.environment.Property;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.tree.nodes.WorkspaceTreeNode;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionListBuilderProvider;
import com.eviware.soapui.support.components.ExpandableSplitPanel;
import com.eviware.soapui.support.components.Inspector;
import com.eviware.soapui.support.components.InspectorAdapter;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.support.dnd.NavigatorDragAndDropable;
import com.eviware.soapui.support.dnd.SoapUIDragAndDropHandler;
import com.eviware.soapui.support.dnd.SoapUIDragAndDropable;
import com.eviware.soapui.support.dnd.handlers.RESTMethodToRESTResourceDropHandler;
import com.eviware.soapui.support.dnd.handlers.RESTRequestToRESTMethodDropHandler;
import com.eviware.soapui.support.dnd.handlers.RESTResourceToRESTResourceDropHandler;
import com.eviware.soapui.support.dnd.handlers.RESTResourceToRESTServiceDropHandler;
import com.eviware.soapui.ui.HistoryAwareDesktop;
import com.eviware.soapui.ui.Navigator;
import com.eviware.soapui.ui.NavigatorListener;
import com.eviware.soapui.ui.NavigatorModelItemFilter;
import com.eviware.soapui.ui.StarterPage;
import com.eviware.soapui.ui.StarterPageDesktopPanel;
import com.eviware.soapui.ui.TabbedSoapUIDesktop;
import com.eviware.soapui.ui.ToggleViewItemMessage;
import com.eviware.soapui.ui.desktop.DesktopHistory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;
import com.eviware.soapui.ui.support.DesktopListenerAdapter;
import com.eviware.soapui.ui.support.SoapUIDesktopPanel;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.event.ModuleSelectedMessage;
import com.welvitro.ready.core.event.ToolbarVisibilityChangeMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.core.module.ReadyApiModule;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.ModuleLicenseType;
import com.welvitro.ready.license.events.LicenseLostMessage;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.ui.ReadyApiUi;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.border.ReadyApiBorderFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeModel;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class ClassicModulePanel extends SBPanel implements ModulePanel, SoapUIDesktopPanel {
    /**
     * Shared by all instances; used to read and write divider and navigator state keyed by module
     * name.
     */
    private static final Settings settings = ApplicationEnvironment.getSettings();
    /**
     * Weight handed to the navigator toggle action together with the navigator panel and the main
     * split pane.
     */
    private static final float NAVIGATOR_TOGGLE_WEIGHT = 0.2f;
    /**
     * For a module named "api" the divider key becomes "API_MAIN_SPLIT_DIVIDER_LOCATION", because
     * the name is upper-cased before this suffix is added.
     */
    private static final String MAIN_SPLIT_DIVIDER_LOCATION_SUFFIX = "_MAIN_SPLIT_DIVIDER_LOCATION";
    /**
     * The name is not upper-cased here, so module "api" stores navigator state under
     * "api_NAVIGATOR".
     */
    private static final String NAVIGATOR_SETTINGS_SUFFIX = "_NAVIGATOR";

    private final Navigator navigator;
    private final ExpandableSplitPanel navigatorPanel;
    private final JSplitPane mainSplitPane;
    private final ReadyApiPanelBuilderRegistry panelBuilderRegistry;
    /**
     * Overview and property inspectors built on node selection are appended here.
     */
    private final List<Inspector> inspectors = new ArrayList<>();
    private final ReadyApiUi readyApiUi;

    /**
     * Holds the history-aware wrapper created in the constructor or in setDesktop, not the raw
     * desktop.
     */
    private SoapUIDesktop desktop;
    private Workspace workspace;
    /**
     * May be null; showStarterPage then returns null and no starter page appears.
     */
    private Map<ModuleLicenseType, StarterPage> starterPages;
    private StarterPageDesktopPanel starterPagePanel;
    /**
     * Registered on the event bus in registerListeners; unregisterListeners unregisters it and
     * sets it to null.
     */
    private ToggleSplitPaneComponentAction navigatorToggleAction;
    private TogglePropertiesTask togglePropertiesTask;
    /**
     * Set on the first paint so the saved divider location is applied once more after the pane has
     * been laid out.
     */
    private boolean dividerLocationApplied;
    private LicensedModule licensedModule;
    private String moduleName;
    private ModuleType moduleType;
    /**
     * Last item seen by handleModelItemSelection; license handlers reset it so the next selection
     * message rebuilds the toolbar even for the same item.
     */
    private ModelItem selectedItem;
    /**
     * Saved divider position in pixels, or -1 when no setting exists.
     */
    private int mainDividerLocation;
    /**
     * Replaced by a fresh toolbar on every refresh; the old one is removed from the layout first.
     */
    private JToolBar toolbar;
    /**
     * Kept so a rebuilt toolbar gets the visibility last requested through the bus.
     */
    private boolean toolbarVisible;

    /**
     * Collects optional collaborators for the panel; only the workspace is required, and each
     * package-private setter returns the builder for chaining.
     */
    public static class Builder {

        private final Workspace workspace;
        private SoapUIDesktop desktop;
        private Map<ModuleLicenseType, StarterPage> starterPages;
        private NavigatorModelItemFilter filter;
        private ReadyApiPanelBuilderRegistry panelBuilderRegistry;
        private DesktopHistory history;
        private ReadyApiUi readyApiUi;
        private ActionListBuilderProvider actionListBuilderProvider;
        private LicensedModule licensedModule;

        public Builder(Workspace workspace){
            this.workspace = workspace;
        }

        Builder setDesktop(SoapUIDesktop desktop){
            this.desktop = desktop;
            return this;
        }

        Builder setStarterPages(Map<ModuleLicenseType, StarterPage> starterPages) {
            this.starterPages = starterPages;
            return this;
        }

        Builder setReadyApiUi(ReadyApiUi readyApiUi) {
            this.readyApiUi = readyApiUi;
            return this;
        }

        Builder setLicensedModule(LicensedModule licensedModule) {
            this.licensedModule = licensedModule;
            return this;
        }

        Builder setFilter(NavigatorModelItemFilter filter){
            this.filter = filter;
            return this;
        }

        Builder setPanelBuilderRegistry(ReadyApiPanelBuilderRegistry panelBuilderRegistry){
            this.panelBuilderRegistry = panelBuilderRegistry;
            return this;
        }

        Builder setActionListBuilderProvider(ActionListBuilderProvider actionListBuilderProvider){
            this.actionListBuilderProvider = actionListBuilderProvider;
            return this;
        }

        /**
         * Falls back to a tabbed desktop and a default action list builder provider when none were
         * set; the other unset fields reach the constructor as null.
         */
        public ClassicModulePanel build(String moduleName){
            if(desktop == null){
                desktop = new TabbedSoapUIDesktop(workspace, panelBuilderRegistry);
            }
            if(actionListBuilderProvider == null)
                actionListBuilderProvider = new ActionListBuilderProvider(new ArrayList<>(), new SoapUIActionListBuilder());
            return new ClassicModulePanel(workspace, panelBuilderRegistry, starterPages, filter, desktop, history, readyApiUi, actionListBuilderProvider, licensedModule, moduleName );
        }

        /**
         * A null history leaves the navigator's own desktop history untouched, because the
         * constructor only applies a non-null one.
         */
        Builder setDesktopHistory(DesktopHistory history) {
            this.history = history;
            return this;
        }
    }

    /**
     * Reached only through Builder.build, which guarantees a non-null desktop and action list
     * builder provider.
     */
    private ClassicModulePanel(Workspace workspace,
                               ReadyApiPanelBuilderRegistry panelBuilderRegistry,
                               Map<ModuleLicenseType, StarterPage> starterPages,
                               NavigatorModelItemFilter filter,
                               SoapUIDesktop desktop,
                               DesktopHistory history,
                               ReadyApiUi readyApiUi,
                               ActionListBuilderProvider actionListBuilderProvider,
                               LicensedModule licensedModule,
                               String name) {
        super(new BorderLayout());
        this.workspace = workspace;
        this.licensedModule = licensedModule;
        this.panelBuilderRegistry = panelBuilderRegistry;
        this.starterPages = starterPages;
        this.readyApiUi = readyApiUi;
        this.moduleName = name;
        // The parsed type is compared with incoming messages so that each handler reacts only for
        // this module.
        this.moduleType = ModuleType.parse(name);
        this.toolbarVisible = true;

        navigator = new Navigator(workspace, filter, actionListBuilderProvider);
        // Published through the application environment so code outside this panel can reach the
        // navigator.
        ApplicationEnvironment.setNavigator(navigator);

        navigator.addNavigatorListener(new InternalNavigatorListener());
        if (history != null) {
            navigator.setDesktopHistory(history);
        }

        // Wraps the desktop with the shared DesktopHistory instance, not the builder's history;
        // every later desktop call here goes through this wrapper.
        this.desktop = new HistoryAwareDesktop(desktop, DesktopHistory.instance());

        // One column without gaps: the toolbar takes the first row and the desktop grows in the
        // second, and hidemode 1 gives a hidden toolbar zero size.
        JPanel desktopPlaceholder = new SBPanel(new MigLayout("wrap 1, hidemode 1", "0[grow, fill]0", "0[]0[grow, fill]0"));
        toolbar = readyApiUi.getMainToolbar();
        toolbar.setVisible(toolbarVisible);
        // Added first so the toolbar sits at index 0, which the toolbar refresher relies on when
        // it swaps in a new one.
        desktopPlaceholder.add(toolbar);
        desktopPlaceholder.add(createDesktopComponent());

        navigatorPanel = new ExpandableSplitPanel(navigator);
        // Restores the navigator panel's own state, such as its inspector area.
        navigatorPanel.loadState(settings, name + NAVIGATOR_SETTINGS_SUFFIX);

        mainSplitPane = UISupport.createHorizontalSplit(navigatorPanel, desktopPlaceholder);
        // A missing setting yields -1, which restoreDividerLocation turns into a 20 percent split.
        mainDividerLocation = (int) settings.getLong(name.toUpperCase() + MAIN_SPLIT_DIVIDER_LOCATION_SUFFIX, -1);

        // Applied now and again on the first paint, once the split pane has a real size.
        restoreDividerLocation(mainSplitPane, mainDividerLocation);

        // On resize, 10 percent of any extra width goes to the navigator side.
        mainSplitPane.setResizeWeight(0.1D);
        mainSplitPane.setBorder(ExpandableSplitPanel.EMPTY_BORDER);

        // Attached to the wrapper so that selecting a desktop panel also selects its item in the
        // navigator.
        this.desktop.addDesktopListener(new DesktopPanelSelectionDetector());

        JTree mainTree = navigator.getMainTree();
        // Clicking the root row of an empty tree opens the starter page.
        mainTree.addMouseListener(new StartPageDisplayer(mainTree));

        DragSource defaultDragSource = DragSource.getDefaultDragSource();
        SoapUIDragAndDropable dragAndDroppable = new NavigatorDragAndDropable(navigator);
        // Handles drag gestures that start in the navigator tree; the 6 is passed on as given.
        SoapUIDragAndDropHandler dragHandler = new SoapUIDragAndDropHandler(dragAndDroppable, 6);
        // Drop handlers go through a static method, so they are added again each time this
        // constructor runs.
        SoapUIDragAndDropHandler.addDropHandler(new RESTRequestToRESTMethodDropHandler());
        SoapUIDragAndDropHandler.addDropHandler(new RESTMethodToRESTResourceDropHandler());
        SoapUIDragAndDropHandler.addDropHandler(new RESTResourceToRESTResourceDropHandler());
        SoapUIDragAndDropHandler.addDropHandler(new RESTResourceToRESTServiceDropHandler());

        // Only copy or move gestures on the main tree start a drag.
        defaultDragSource.createDefaultDragGestureRecognizer(mainTree, DnDConstants.ACTION_COPY_OR_MOVE, dragHandler);

        // Initialised after the selection listener is attached, so it sees any selection made
        // during init.
        this.desktop.init();

        add(mainSplitPane, BorderLayout.CENTER);

        expandEmptyRows(navigator);

        // Needs navigatorPanel and mainSplitPane, which are both created above.
        registerListeners();

        // Done last, once listeners, inspectors area and toolbar are in place.
        navigator.selectWorkspace(workspace);
    }

    static Builder builder(Workspace workspace){
        return new Builder(workspace);
    }

    private void registerListeners() {
        ReadyApiEventBus eventBus = EventBus.getEventBus();

        navigatorToggleAction = new ToggleSplitPaneComponentAction("Navigator", navigatorPanel, mainSplitPane, NAVIGATOR_TOGGLE_WEIGHT);
        eventBus.register(navigatorToggleAction);
        // The action starts in the shown state, so a single toggle hides the navigator when the
        // view setting says it is hidden.
        if (!readyApiUi.isViewComponentVisible("Navigator")) {
            navigatorToggleAction.toggle();
        }

        togglePropertiesTask = new TogglePropertiesTask(navigator, workspace);
        eventBus.register(togglePropertiesTask);

        // Without a valid license for the SoapUIPro module, test properties stay hidden whatever
        // the view setting says.
        if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
            navigator.setTestPropertiesVisible(false);
        } else {
            final boolean viewComponentVisible = readyApiUi.isViewComponentVisible("Test Properties");
            navigator.setTestPropertiesVisible(viewComponentVisible);
        }

        final boolean viewComponentVisible = readyApiUi.isViewComponentVisible("Properties");
        navigatorPanel.setInspectorsVisible(viewComponentVisible);

        eventBus.register(this);
    }

    /**
     * Nulling the fields means a second call skips those two objects.
     */
    private void unregisterListeners() {
        ReadyApiEventBus eventBus = EventBus.getEventBus();
        if (navigatorToggleAction != null) {
            eventBus.unregister(navigatorToggleAction);
            navigatorToggleAction = null;
        }
        if (togglePropertiesTask != null) {
            eventBus.unregister(togglePropertiesTask);
            togglePropertiesTask = null;
        }
        eventBus.unregister(this);
    }

    /**
     * Clearing the selection makes the next item-selection message count as a change.
     */
    @Handler
    void onLicenseUpdated(LicenseUpdatedMessage message) {
        selectedItem = null;
        refreshToolbar();
    }

    @Handler
    void onLicenseLost(LicenseLostMessage message) {
        selectedItem = null;
        refreshToolbar();
    }

    /**
     * Reacts only when the selected module is this panel's own type.
     */
    @Handler
    public void handleModuleSelection(ModuleSelectedMessage message) {
        if (moduleType == message.getModuleType()) {
            refreshToolbar();
        }
    }

    /**
     * Priority 80 orders this handler relative to other bus handlers for the same message.
     */
    @Handler(priority = 80)
    public void handleModelItemSelection(ModelItemSelectionMessage message) {
        ReadyApiModule readyApiModule = UISupport.getActiveModule();
        // With no active module there is nothing to compare against, so the message is ignored.
        if (readyApiModule == null) {
            return;
        }

        if (moduleType == readyApiModule.getModuleType()) {
            ModelItem modelItem = message.getItemSelected();
            // Reference comparison; selecting the same item again does not rebuild the toolbar.
            if (selectedItem != modelItem) {
                selectedItem = modelItem;
                toolbar.setVisible(toolbarVisible);
                refreshToolbar();
            }
        }
    }

    @Handler
    public void handleToolbarVisibilityChange(final ToolbarVisibilityChangeMessage message) {
        toolbarVisible = message.isVisible();
        toolbar.setVisible(toolbarVisible);
    }

    /**
     * Builds a task that swaps the toolbar in the desktop placeholder: it removes the old one,
     * fetches a fresh toolbar, reinserts it at index 0 so it stays above the desktop, then
     * revalidates up to the split pane.
     */
    private Runnable createToolbarRefresher() {
        return () -> {
            if (toolbar == null) {
                return;
            }
            // The cast holds because the right component is the desktop placeholder created in the
            // constructor.
            JPanel parentPane = (JPanel) mainSplitPane.getRightComponent();
            parentPane.remove(toolbar);
            toolbar = readyApiUi.getMainToolbar();
            toolbar.setVisible(toolbarVisible);
            toolbar.revalidate();
            parentPane.add(toolbar, "", 0);
            parentPane.revalidate();
            mainSplitPane.revalidate();
        };
    }

    private void refreshToolbar() {
        // The swap runs on the Swing event thread after the current event finishes.
        SwingUtilities.invokeLater(createToolbarRefresher());
    }

    /**
     * -1 means no saved value; 0.2 then puts the divider at roughly a fifth of the pane's width.
     */
    private void restoreDividerLocation(JSplitPane dividable, int dividerLocation) {
        if (dividerLocation != -1) {
            dividable.setDividerLocation(dividerLocation);
        } else {
            dividable.setDividerLocation(0.2F);
        }
    }

    /**
     * Reapplies the divider location once, on the first paint only.
     */
    @Override
    public void paint(Graphics graphics) {
        super.paint(graphics);
        if (!dividerLocationApplied) {
            dividerLocationApplied = true;
            restoreDividerLocation(mainSplitPane, mainDividerLocation);
        }
    }

    /**
     * For every top-level child with no children of its own, expands row i + 1, counting the root
     * as row 0; for example, a childless child at index 2 is expanded as row 3.
     */
    private void expandEmptyRows(Navigator navigator) {
        JTree tree = navigator.getMainTree();
        TreeModel model = tree.getModel();
        Object root = model.getRoot();
        for (int i = 0; i < model.getChildCount(root); ++i) {
            if (model.getChildCount(model.getChild(root, i)) == 0) {
                tree.expandRow(i + 1);
            }
        }
    }

    /**
     * Returns null when there is no map or it has no BASE entry.
     */
    private StarterPage getBaseStarterPage() {
        if (starterPages == null) {
            return null;
        }

        return starterPages.get(ModuleLicenseType.BASE);
    }

    /**
     * Reuses the current starter page panel unless it is missing or closed; returns null when
     * there is no base starter page.
     */
    DesktopPanel showStarterPage() {
        StarterPage starterPage = getBaseStarterPage();
        if (starterPage == null) {
            return null;
        }

        if (starterPagePanel == null || starterPagePanel.isClosed()) {
            starterPagePanel = new StarterPageDesktopPanel(starterPage);
        }

        return desktop.showDesktopPanel(starterPagePanel);
    }

    /**
     * Background and border come from the look-and-feel defaults.
     */
    private JComponent createDesktopComponent() {
        desktop.getDesktopComponent().setBackground(UIManager.getColor("JFrame.background"));
        desktop.getDesktopComponent().setBorder(createDesktopBorder());
        return desktop.getDesktopComponent();
    }

    /**
     * Rounded border with insets of 4 on top and 8 elsewhere, in the frame background colour.
     */
    private Border createDesktopBorder() {
        Border outerBorder = ReadyApiBorderFactory.createRoundedBorder(new Insets(4, 8, 8, 8),
                UIManager.getColor("JFrame.background"),
                UIManager.getInt("Panel.borderThickness"),
                UIManager.getInt("Panel.arcRadius"));
        // The same border serves as both outer and inner part, so its insets count twice.
        return BorderFactory.createCompoundBorder(outerBorder, outerBorder);
    }

    private void clearInspectors() {
        navigatorPanel.clearInspectors();
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public StarterPageDesktopPanel getStarterPagePanel() {
        return starterPagePanel;
    }

    /**
     * "Inspector" flips the desktop inspectors and "Properties" flips the navigator's inspector
     * area; other names are ignored here.
     */
    @Handler
    public void handleToggleViewItemMessage(ToggleViewItemMessage message) {
        String componentName = message.getName();
        if (componentName.equals("Inspector")) {
            boolean areInspectorsVisible = desktop.areInspectorsVisible();
            // The current visibility is recorded as the new closed flag: visible inspectors are
            // marked closed and then hidden.
            desktop.setInspectorClosed(areInspectorsVisible);
            if (areInspectorsVisible) {
                desktop.hideInspectors();
            } else {
                desktop.showInspectors();
            }
        } else if (componentName.equals("Properties")) {
            boolean visible = !navigatorPanel.isInspectorsVisible();
            navigatorPanel.setInspectorsVisible(visible);
        }
    }

    /**
     * Uses the same keys the constructor reads, so the layout is restored for the same module
     * name.
     */
    public void saveNavigatorPosition() {
        settings.setLong(moduleName.toUpperCase() + MAIN_SPLIT_DIVIDER_LOCATION_SUFFIX, mainSplitPane.getDividerLocation());
        navigatorPanel.saveState(settings, moduleName + NAVIGATOR_SETTINGS_SUFFIX);
    }

    /**
     * Must be called when the panel is discarded, so the bus stops delivering messages to it and
     * its helpers.
     */
    @Override
    public void release() {
        unregisterListeners();
        clearInspectors();
    }

    /**
     * The navigator always counts as present; unknown names return false.
     */
    @Override
    public boolean hasComponent(String componentName) {
        switch (componentName) {
            case "Inspector":
                return this.getDesktop().hasInspectors();
            case "Properties":
                return navigatorPanel.hasInspectors();
            case "Navigator":
                return true;
            default:
                return false;
        }
    }

    /**
     * Unknown names report false.
     */
    @Override
    public boolean isComponentVisible(String componentName) {
        switch (componentName) {
            case "Navigator":
                return navigatorPanel.isVisible();
            case "Test Properties":
                return navigator.areTestPropertiesVisible();
            case "Properties":
                return navigatorPanel.isInspectorsVisible();
            case "Inspector":
                return this.desktop.areInspectorsVisible();
            default:
                return false;
        }
    }

    @Override
    public SoapUIDesktop getDesktop() {
        return desktop;
    }

    /**
     * Stores a history-aware wrapper, while the selection listener and init are applied to the
     * desktop that was passed in.
     */
    public void setDesktop(SoapUIDesktop desktop) {
        this.desktop = new HistoryAwareDesktop(desktop, DesktopHistory.instance());
        desktop.addDesktopListener(new DesktopPanelSelectionDetector());
        desktop.init();
    }

    /**
     * Empty only while the desktop field is null.
     */
    public Optional<SoapUIDesktop> getSoapUIDesktop() {
        return Optional.ofNullable(desktop);
    }

    private class StartPageDisplayer extends MouseAdapter {

        private final JTree tree;

        StartPageDisplayer(JTree tree) {
            this.tree = tree;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Row 0 is the root; clicks on other rows or on empty space, which give -1, do
            // nothing.
            if (tree.getRowForLocation(e.getX(), e.getY()) == 0) {
                if (isTreeEmpty()) {
                    showStarterPage();
                }
            }
        }

        private boolean isTreeEmpty() {
            // The tree counts as empty when the root has no children.
            if (tree.getModel().getChildCount(tree.getModel().getRoot()) == 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Mirrors desktop selection into the navigator: the panel's item if it has one, otherwise the
     * workspace for a starter page; a null panel is ignored.
     */
    private final class DesktopPanelSelectionDetector extends DesktopListenerAdapter {

        public void desktopPanelSelected(DesktopPanel panel) {
            if (panel == null) {
                return;
            }

            ModelItem modelItem = panel.getNavigatorModelItem();
            if (modelItem != null) {
                UISupport.forceSelect(modelItem);
            } else if (panel instanceof StarterPageDesktopPanel) {
                UISupport.forceSelect(workspace);
            }
        }
    }

    /**
     * Rebuilds the navigator's inspector area on every tree selection.
     */
    public class InternalNavigatorListener implements NavigatorListener {

        /**
         * Table for the previous selection; released before a new one is built.
         */
        private PropertyHolderTable propertyHolderTable = null;

        @Override
        public void nodeSelected(SoapUITreeNode selected) {
            // Cleared first, so a null selection leaves the inspector area empty.
            clearInspectors();
            if (selected == null) {
                return;
            }
            ModelItem modelItem = selected.getModelItem();

            if (propertyHolderTable != null) {
                propertyHolderTable.release();
                propertyHolderTable = null;
            }

            // A property table is built only for property holders, and for projects only when the
            // project is open.
            if (modelItem instanceof TestPropertyHolder && (!(modelItem instanceof WsdlProject) || ((WsdlProject) modelItem).isOpen())) {
                propertyHolderTable = new PropertyHolderTable((TestPropertyHolder) modelItem, null, null, GlobalStyles.NavigatorStyle.BACKGROUND_COLOR);

                if (modelItem instanceof WsdlProject) {
                    WsdlProject wsdlProject = (WsdlProject) modelItem;
                    // Keeps the table in step with the environment: a value change refreshes the
                    // whole table, and a move is passed to its model.
                    EnvironmentListener environmentListener = new EnvironmentListener() {
                        public void propertyValueChanged(Property property) {
                            propertyHolderTable.getPropertiesModel().fireTableDataChanged();
                        }

                        public void propertyMoved(String name, int ix, int delta) {
                            propertyHolderTable.getPropertiesModel().moveProperty(name, ix, delta);
                        }
                    };

                    wsdlProject.addEnvironmentListener(environmentListener);
                    // The listener is also stored on the table, and the table's project listener
                    // is added to the project.
                    propertyHolderTable.setEnvironmentListener(environmentListener);
                    wsdlProject.addProjectListener(propertyHolderTable.getProjectListener());
                }
            }

            PanelBuilder panelBuilder = panelBuilderRegistry.getPanelBuilder(modelItem);

            // Inspectors are added only when a builder offers an overview, so the property table
            // is shown only in that case too.
            if (panelBuilder != null && panelBuilder.hasOverviewPanel()) {
                Component component = panelBuilder.buildOverviewPanel(modelItem);
                String title;
                // Uses the properties table's own title when it has one, otherwise the fixed title
                // "Overview".
                if (component instanceof JPropertiesTable) {
                    title = ((JPropertiesTable) component).getTitle();
                } else {
                    title = "Overview";
                }
                component.setBackground(GlobalStyles.NavigatorStyle.BACKGROUND_COLOR);

                InspectorAdapter inspector = new InspectorAdapter((JComponent) component, title, "");
                inspectors.add(inspector);
                navigatorPanel.addInspector(inspector);

                if (propertyHolderTable != null) {
                    if (modelItem instanceof TestPropertyHolder) {
                        InspectorAdapter propertiesInspector = new InspectorAdapter(propertyHolderTable, ((TestPropertyHolder) modelItem).getPropertiesLabel(), "");
                        // A blank name is replaced by class names, so a project's table becomes
                        // "PropertyHolderTable.WsdlProject".
                        if (StringUtils.isBlank(propertyHolderTable.getName())) {
                            propertyHolderTable.setName(propertyHolderTable.getClass().getSimpleName() + "." + modelItem.getClass().getSimpleName());
                        }

                        inspectors.add(propertiesInspector);
                        navigatorPanel.addInspector(propertiesInspector);
                    }

                    // A disabled overview also disables the child components of the property
                    // table.
                    if (!component.isEnabled()) {
                        UISupport.disableComponents(propertyHolderTable.getComponents());
                    }
                }

                // Reapplies the Properties view setting after the new inspectors are added.
                navigatorPanel.setInspectorsVisible(readyApiUi.isViewComponentVisible("Properties"));

                // Deferred so the tree scrolls to the item after the current selection handling
                // has finished.
                SwingUtilities.invokeLater(() -> navigator.getMainTree().scrollPathToVisible(navigator.getTreePath(modelItem)));
            }

            // Selecting the workspace node also opens the starter page.
            if (selected instanceof WorkspaceTreeNode) {
                showStarterPage();
            }
        }
    }
}
