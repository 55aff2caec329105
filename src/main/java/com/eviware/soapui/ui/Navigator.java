/*
 * Builds the main project tree panel: a searchable tree of the workspace's model items, a header
 * with a search field above it, and an advice panel that is shown while the workspace has no
 * projects. Inner listeners carry the tree's events: selection changes go to the registered
 * NavigatorListeners, expand and collapse states are saved to the workspace except during a
 * search, and key presses track modifier keys and dispatch item actions. Selections posted on the
 * event bus by other components are mirrored into the tree by handleModelItemSelected, which locks
 * the desktop history while it works. sendAnalytics turns a clicked item's type into a tracking
 * event with its counts and the layout of its open panel.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.analytics.AnalyticsUtils;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.support.panels.AbstractHttpRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.WorkspaceListenerAdapter;
import com.eviware.soapui.model.tree.NavigatorTreeNodeType;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.tree.nodes.support.InterfacesModelItem;
import com.eviware.soapui.model.tree.nodes.support.ProjectTopModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.ActionListBuilderProvider;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.swing.TreeUtils;
import com.eviware.soapui.ui.desktop.DesktopHistory;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;
import com.eviware.soapui.ui.support.ModelItemTabViewDesktopPanel;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.navigator.ApisClickEvent;
import com.welvitro.analytics.impl.events.navigator.ApisRestClickEvent;
import com.welvitro.analytics.impl.events.navigator.ApisRestMethodClickEvent;
import com.welvitro.analytics.impl.events.navigator.ApisRestRequestClickEvent;
import com.welvitro.analytics.impl.events.navigator.ApisRestResourceClickEvent;
import com.welvitro.analytics.impl.events.navigator.ApisSoapClickEvent;
import com.welvitro.analytics.impl.events.navigator.ApisSoapOperationClickEvent;
import com.welvitro.analytics.impl.events.navigator.ApisSoapRequestClickEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.swinginvoke.SwingInvoke;
import com.welvitro.ready.util.search.ComponentMarker;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStatePanelBuilder;
import com.welvitro.soapui.ui.components.emptystatepanel.advicepanel.AdvicePanelBuilder;
import com.welvitro.soapui.ui.components.panels.PanelFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

/**
 * Primary Navigator panel
 */
public class Navigator extends SBPanel {

    /**
     * Message bundle for this class; ViewInNavigatorAction reads its display name from it.
     */
    public static final MessageSupport MESSAGES = MessageSupport.getMessages(Navigator.class);
    public static final String NAVIGATOR_TEST_PROPERTIES = "Test Properties";
    private static final ImagePath CLOSE_ICON = ImagePath.themed("/close.svg");
    private static final String EMPTY_STATE_DESCRIPTION = "No projects";
    private static final String EMPTY_STATE_CREATE_LABEL_TEXT = "Create";
    private static final String EMPTY_STATE_OR_LABEL_TEXT = " or ";
    private static final String EMPTY_STATE_IMPORT_LABEL_TEXT = "Import Project";
    private static final String EMPTY_STATE_TO_BEGIN_LABEL_TEXT = " to begin";
    private static final String CLOSE_STATE_NAVIGATOR = "Close Navigator ";
    private static final int DEFAULT_GAP = 16;
    /**
     * One fill column. The first row holds the tree scroll pane at its fixed size, and a 40-pixel
     * gap separates it from the advice panel in the second row. This layout instance is static, so
     * every Navigator shares it.
     */
    private static final MigLayout EMPTY_STATE_NAVIGATOR_LAYOUT =
            new MigLayout("wrap, ins 0", "0[fill,grow]0", "0[fill]40[]0");
    /**
     * The single row grows, so the tree scroll pane takes all the space left in the container once
     * the empty-state panel is gone.
     */
    private static final MigLayout STANDARD_NAVIGATOR_LAYOUT =
            new MigLayout("wrap, ins 0", "0[fill,grow]0", "0[fill,grow]0");
    private static final String NAVIGATOR = "navigator";
    /**
     * Static, so it is shared by every Navigator instance even though it is read and written
     * through instance accessors. InnerTreeExpansionListener sets it on any expand or collapse
     * outside search mode. While it is set, setSelection no longer expands the path to the item it
     * selects.
     */
    private static boolean expandOrCollapseClicked;
    private final String rootNodeName;
    /**
     * rootNodeName is always the SOAPUI_NG name, so the second comparison matches and this is
     * true. It gates modifier-key tracking in TreeKeyListener.
     */
    private final boolean useMultiClick;
    /**
     * Passed to the tree at construction. startSearch marks the search text through it and
     * clearSearch removes every mark.
     */
    private final ComponentMarker componentMarker = new ComponentMarker();
    private Workspace workspace;
    private SearchableNavigatorTree mainTree;
    private CommonJScrollPane mainTreeScrollPane;
    private SoapUITreeModel treeModel;
    private Set<NavigatorListener> listeners = new HashSet<>();
    private ModelItemFilter modelItemFilter;
    private ActionListBuilderProvider actionListBuilderProvider;
    private TreeMouseListener mouseListener;
    private SearchField searchField;
    /**
     * True only while handleModelItemSelected applies a selection that came from the event bus.
     * Others read it through isProcessingEvent.
     */
    private volatile boolean processingEvent;
    private DesktopHistory desktopHistory;
    /**
     * Last item passed to setSelection. Selections the user makes directly in the tree do not
     * update it.
     */
    private ModelItem currentItem;
    private JPanel emptyStatePanel;
    private JPanel scrollPaneContainer;
    /**
     * The three modifier flags are set in keyPressed, cleared in keyReleased and on focus loss,
     * and combined by isMultiSelectMode.
     */
    private boolean isCtrlKeyDown;
    private boolean isShiftKeyDown;
    private boolean isMetaKeyDown;
    /**
     * Node type of the selection the last time exactly one path was selected. In multi-select
     * mode, only paths of this type are kept.
     */
    private NavigatorTreeNodeType.NavigatorNodeType baseSelectedNodeType = NavigatorTreeNodeType.NavigatorNodeType.NONE;
    private boolean currentlyDisplayed;
    private boolean shouldShowSticky = false;
    /**
     * Set to true before the selection listeners are notified. Nothing in this class sets it back
     * to false.
     */
    private boolean newItemSelected = false;
    /**
     * While true, expansion changes are not saved, so the expand-all done for a search does not
     * overwrite the stored tree state.
     */
    private boolean searchMode = false;
    private Border defaultBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, GlobalStyles.Borders.DEFAULT_COLOR);
    private Border activeBorder = BorderFactory.createLineBorder(GlobalStyles.NavigatorStyle.ACTIVE_BORDER_COLOR, 1);

    /**
     * The workspace must be assigned before buildUI, because buildUI builds the tree from it and
     * reads its project count to pick the initial layout.
     */
    public Navigator(final Workspace workspace, NavigatorModelItemFilter modelItemFilter,
                     ActionListBuilderProvider actionListBuilderProvider) {
        super(new BorderLayout());
        // The root name is fixed here and is not taken from any argument.
        rootNodeName = ModuleType.SOAPUI_NG.toString();
        this.useMultiClick = rootNodeName.equalsIgnoreCase(ModuleType.PROJECTS.toString()) ||
                rootNodeName.equalsIgnoreCase(ModuleType.SOAPUI_NG.toString()) ||
                rootNodeName.equalsIgnoreCase(ModuleType.SERVICE_V.toString());
        this.modelItemFilter = modelItemFilter;
        this.actionListBuilderProvider = actionListBuilderProvider;

        setName(NAVIGATOR);

        this.workspace = workspace;
        // Starts with all modifier flags cleared, so the first selection is treated as a single
        // selection.
        resetMultiSelectMode();

        buildUI(modelItemFilter);

        // When the workspace switches, the tree reapplies its saved expansion state and repaints.
        // mainTree is already built by this point, and the null check only guards against that.
        workspace.addWorkspaceListener(new WorkspaceListenerAdapter() {

            @Override
            public void workspaceSwitched(Workspace workspace) {
                if (mainTree != null) {
                    mainTree.restoreNodeExpansion();
                    mainTree.repaint();
                }
            }

        });

        // A second listener that receives this navigator itself and reacts to workspace state
        // changes.
        workspace.addWorkspaceListener(new SwitchStateNavigatorListener(this));
    }

    /**
     * Switches the container between the empty-state layout and the tree-only layout. It is meant
     * to be called when the project count changes, because nothing in this class watches that
     * count.
     */
    protected void updateEmptyState() {
        if (workspace.getProjectCount() != 0) {
            // The empty panel and the standard layout are changed only when the panel is actually
            // present, so repeated calls with projects loaded do nothing.
            for (Component component : scrollPaneContainer.getComponents()) {
                if (component.equals(emptyStatePanel)) {
                    scrollPaneContainer.remove(emptyStatePanel);
                    scrollPaneContainer.setLayout(STANDARD_NAVIGATOR_LAYOUT);
                    // Clearing the fixed sizes lets the standard layout stretch the tree over the
                    // whole container again.
                    setMainTreeScrollPaneSize(null);
                    break;
                }
            }

        } else {
            // The scroll pane is pinned to the tree's preferred size, so the advice panel sits
            // directly below the visible nodes instead of being pushed to the bottom.
            scrollPaneContainer.setLayout(EMPTY_STATE_NAVIGATOR_LAYOUT);
            scrollPaneContainer.add(emptyStatePanel);
            setMainTreeScrollPaneSize(mainTree.getPreferredSize());
        }
    }

    /**
     * A null size clears both the preferred and minimum size, so the layout computes them again. A
     * non-null size is copied into a new Dimension.
     */
    private void setMainTreeScrollPaneSize(@Nullable Dimension size) {
        mainTreeScrollPane.setPreferredSize(size == null ? null : new Dimension((int) size.getWidth(), (int) size.getHeight()));
        mainTreeScrollPane.setMinimumSize(size == null ? null : new Dimension((int) size.getWidth(), (int) size.getHeight()));
    }

    /**
     * Returns null for a null path or for a last component that is not a SoapUITreeNode.
     * valueChanged passes the result straight to listeners, so they get null when the selection is
     * cleared.
     */
    private static SoapUITreeNode getLastPathComponentTreeNode(TreePath path) {
        if (path != null) {
            Object obj = path.getLastPathComponent();
            if (obj instanceof SoapUITreeNode) {
                return (SoapUITreeNode) obj;
            }
        }
        return null;
    }

    public void setCurrentlyDisplayed(boolean currentlyDisplayed) {
        this.currentlyDisplayed = currentlyDisplayed;
    }

    /**
     * Reads the static flag, so the answer reflects expand and collapse clicks in any Navigator
     * instance.
     */
    public boolean isExpandOrCollapseClicked() {
        return expandOrCollapseClicked;
    }

    /**
     * Writes the static field, so every Navigator instance is affected.
     */
    public void setExpandOrCollapseClicked(boolean expandOrCollapseClicked) {
        Navigator.expandOrCollapseClicked = expandOrCollapseClicked;
    }

    public boolean isProcessingEvent() {
        return processingEvent;
    }

    public void setProcessingEvent(boolean processingEvent) {
        this.processingEvent = processingEvent;
    }

    public DesktopHistory getDesktopHistory() {
        return desktopHistory;
    }

    public void setDesktopHistory(DesktopHistory desktopHistory) {
        this.desktopHistory = desktopHistory;
    }

    public boolean isCtrlKeyDown() {
        return isCtrlKeyDown;
    }

    public boolean isShiftKeyDown() {
        return isShiftKeyDown;
    }

    public ModelItemFilter getModelItemFilter() {
        return modelItemFilter;
    }

    /**
     * Null when nothing is selected in the tree.
     */
    @Nullable
    public ModelItem getSelectedItem() {
        return mainTree.getSelectedModelItem();
    }

    public String getRootNodeName() {
        return rootNodeName;
    }

    /**
     * Creates the tree, wires its listeners, and assembles the tree container (CENTER) and the
     * header with the title and search field (NORTH).
     */
    private void buildUI(NavigatorModelItemFilter modelItemFilter) {
        mainTree = new SearchableNavigatorTree(workspace, modelItemFilter, componentMarker, true, true);
        ToolTipManager.sharedInstance().registerComponent(mainTree);
        treeModel = mainTree.getModel();

        mainTree.setRootVisible(true);
        mainTree.setExpandsSelectedPaths(true);
        mainTree.setScrollsOnExpand(true);
        // A toggle click count of 0 stops clicks from expanding or collapsing nodes. Expansion is
        // then left to the expand handles, the keyboard, and setSelection.
        mainTree.setToggleClickCount(0);
        mainTree.addFocusListener(new TreeFocusListener());

        mouseListener = new TreeMouseListener(mainTree, actionListBuilderProvider, this);
        mainTree.addMouseListener(mouseListener);
        mainTree.addMouseMotionListener(mouseListener);
        mainTree.addTreeSelectionListener(new NavigatorTreeSelectionListener());
        // Allows several unrelated nodes to be selected at once. NavigatorTreeSelectionListener
        // then narrows such a selection to a single node type.
        mainTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        mainTree.addKeyListener(new TreeKeyListener());
        mainTree.addTreeExpansionListener(new InnerTreeExpansionListener());
        // Registering with the event bus is what delivers ModelItemSelectionMessage to the
        // @Handler method below.
        EventBus.getEventBus().register(this);

        mainTreeScrollPane = new CommonJScrollPane(mainTree);
        mainTreeScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        mainTreeScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Keeps the selected row in view when the scroll pane changes size.
        mainTreeScrollPane.addComponentListener(new InternalComponentListener());

        scrollPaneContainer = PanelFactory.createRoundedPanel();
        scrollPaneContainer.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(0, DEFAULT_GAP, DEFAULT_GAP, DEFAULT_GAP),
                PanelFactory.buildBorder(8, 1)));
        scrollPaneContainer.add(mainTreeScrollPane);
        // Built once and kept. The layout branch below and updateEmptyState add it to the
        // container or remove it. The string arguments to withActionLabel name the actions the
        // labels trigger.
        emptyStatePanel =
                new EmptyStatePanelBuilder()
                        .withDescription(EMPTY_STATE_DESCRIPTION)
                        .withAdvicePanel(new AdvicePanelBuilder()
                                .withActionLabel("CreateEmptyProject", EMPTY_STATE_CREATE_LABEL_TEXT)
                                .withLabel(EMPTY_STATE_OR_LABEL_TEXT)
                                .withActionLabel("ImportWsdlProjectAction", EMPTY_STATE_IMPORT_LABEL_TEXT)
                                .withLabel(EMPTY_STATE_TO_BEGIN_LABEL_TEXT)
                                .build())
                        .build();
        // Same choice as updateEmptyState, made once for the project count at construction time.
        if (workspace.getProjectCount() == 0) {
            scrollPaneContainer.add(emptyStatePanel);
            scrollPaneContainer.setLayout(EMPTY_STATE_NAVIGATOR_LAYOUT);
            setMainTreeScrollPaneSize(mainTree.getPreferredSize());
        } else {
            scrollPaneContainer.setLayout(STANDARD_NAVIGATOR_LAYOUT);
        }
        add(scrollPaneContainer, BorderLayout.CENTER);
        JPanel headerPane = PanelFactory.createRoundedPanel();
        headerPane.setLayout(new BorderLayout());
        headerPane.setOpaque(true);
        headerPane.setBorder(BorderFactory.createEmptyBorder(DEFAULT_GAP, DEFAULT_GAP, 12, DEFAULT_GAP));
        SBLabel headerLabel = SBLabelFactory.createDefaultLabelNoUppercase("Navigator")
                .labelSize(LabelSize.B2)
                .build();

        JPanel titlePanel = PanelFactory.createRoundedPanel();
        titlePanel.setLayout(new BorderLayout());
        titlePanel.setOpaque(false);
        titlePanel.setBorder(new EmptyBorder(0, 0, 8, 0));
        headerLabel.setFocusable(true);
        titlePanel.add(headerLabel, BorderLayout.CENTER);

        headerPane.add(titlePanel, BorderLayout.NORTH);
        headerPane.add(buildSearchBar(), BorderLayout.CENTER);
        add(headerPane, BorderLayout.NORTH);
    }

    private Component buildSearchBar() {
        JPanel panel = PanelFactory.createRoundedPanel();
        panel.setLayout(new BorderLayout());
        panel.setOpaque(false);
        // Non-empty filter text from the field starts or refines a search, and clearing the field
        // ends the search.
        searchField = new SearchField(new SearchStateListener() {

            @Override
            public void setFilterText(String text) {
                startSearch(text);
            }

            @Override
            public void clearFilterText() {
                clearSearch();
            }
        });
        panel.add(searchField);
        return panel;
    }

    /**
     * Focus goes to the tree rather than the panel, so keyboard navigation works right away.
     */
    @Override
    public boolean requestFocusInWindow() {
        return mainTree.requestFocusInWindow();
    }

    public boolean areTestPropertiesVisible() {
        return treeModel.isShowProperties();
    }

    public void setTestPropertiesVisible(boolean flag) {
        treeModel.setShowProperties(flag);
    }

    public SoapUITreeModel getTreeModel() {
        return treeModel;
    }

    /**
     * Saves expansion only for AbstractWsdlModelItem or ProjectTopModelItem nodes, and only when
     * the workspace is a WorkspaceImpl. Expanding any other node is not remembered.
     */
    private void setExpandState(SoapUITreeNode currentTreeNode, boolean expandState) {
        ModelItem modelItem = currentTreeNode.getModelItem();
        if (ModelSupport.isOneOf(modelItem, AbstractWsdlModelItem.class, ProjectTopModelItem.class) && workspace instanceof WorkspaceImpl) {
            ((WorkspaceImpl) workspace).setItemExpandState(modelItem, expandState);
        }
    }

    /**
     * Listeners are kept in a HashSet, so adding the same one twice has no effect and the order of
     * notification is not defined.
     */
    public void addNavigatorListener(NavigatorListener listener) {
        listeners.add(listener);
    }

    public void removeNavigatorListener(NavigatorListener listener) {
        listeners.remove(listener);
    }

    public TreePath getTreePath(ModelItem modelItem) {
        return treeModel.getPath(modelItem);
    }

    public JTree getMainTree() {
        return mainTree;
    }

    private boolean isSearchMode() {
        return searchMode;
    }

    /**
     * Runs on every change of the filter text. Each run filters the tree, expands all of it,
     * highlights matches, and binds the key for ViewInNavigatorAction.
     */
    private void startSearch(String text) {
        // Must be set before expandAll, or the expansion events it fires would be saved to the
        // workspace as user choices.
        searchMode = true;
        mainTree.setFilterText(text);
        // Expands every node under the root, so all matches of the filter are visible.
        TreeUtils.expandAll(mainTree, new TreePath(mainTree.getModel().getRoot()), true);
        componentMarker.mark(text);
        // The action is bound to the tree only during a search, and clearSearch unbinds it.
        mainTree.registerKeyboardAction(new ViewInNavigatorAction(), null, ViewInNavigatorAction.KEY_STROKE, WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Also clears the text in the search field and removes the keystroke binding, so calling it
     * from code fully ends the search.
     */
    public void clearSearch() {
        // The selection is read before the filter is removed, so it can be expanded, reselected
        // and scrolled to afterwards.
        TreePath selectionPath = mainTree.getSelectionPath();
        searchMode = false;
        mainTree.clearFilterText();
        // searchMode is already false here, so expansions done while restoring, and the expandPath
        // below, go through setExpandState and are saved.
        mainTree.restoreNodeExpansion();
        mainTree.expandPath(selectionPath);
        mainTree.setSelectionPath(selectionPath);
        mainTree.scrollPathToVisible(selectionPath);
        componentMarker.unmarkAllMarked();
        searchField.clearSearchText();
        mainTree.unregisterKeyboardAction(ViewInNavigatorAction.KEY_STROKE);
    }

    public ModelItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Walks up the tree from the selected item until it reaches a ProjectTopModelItem. For
     * example, a selected request climbs through its operation and interface nodes. Returns null
     * when nothing is selected, when an item has no tree node, or when the root is reached without
     * finding one.
     */
    @Nullable
    public ProjectTopModelItem getCurrentProjectTopModelItem() {
        ModelItem modelItem = getSelectedItem();
        while (modelItem != null && !(modelItem instanceof ProjectTopModelItem)) {
            SoapUITreeNode currentTreeNode = getTreeModel().getTreeNode(modelItem);
            if (currentTreeNode == null) {
                return null;
            }
            currentTreeNode = currentTreeNode.getParentTreeNode();
            if (currentTreeNode == null) {
                return null;
            }
            modelItem = currentTreeNode.getModelItem();
        }
        return (ProjectTopModelItem) modelItem;
    }

    /**
     * Mirrors a selection posted by another component into this tree, inside a processingEvent
     * window that the finally block always closes.
     */
    @Handler(priority = 90)
    @SwingInvoke
    public void handleModelItemSelected(ModelItemSelectionMessage message) {
        // Ignored while the navigator is not displayed, so hidden navigators do not change their
        // tree.
        if (!currentlyDisplayed) {
            return;
        }
        if (!message.shouldPropagateToNavigators()) {
            return;
        }
        // Skips messages this navigator posted itself, which would otherwise echo back into the
        // tree.
        if (message.getSource() == this) {
            return;
        }
        setProcessingEvent(true);
        try {
            ModelItem itemToSelect = message.getItemSelected();
            // Reselects only when forced or when the item belongs to a different project. For
            // example, a request from the currently selected project leaves the tree alone unless
            // the message forces it. A null current selection gives no common project, so the item
            // is selected.
            if (message.shouldForceSelect() || !haveSameProject(itemToSelect, getSelectedItem())) {
                lockDesktopHistory();
                // Items the filter rejects are not in the tree, so their project is selected
                // instead, and only when that project differs from the one already selected.
                if (getModelItemFilter().accepts(itemToSelect)) {
                    setSelection(itemToSelect);
                } else {
                    Project project = ModelSupport.getModelItemProject(itemToSelect);
                    if (project != ModelSupport.getModelItemProject(getSelectedItem())) {
                        setSelection(project);
                    }
                }
                // Reset after setSelection, because expandPath inside setSelection fires an
                // expansion event that sets this flag again.
                setExpandOrCollapseClicked(false);
            }

        } finally {
            // Runs whether or not the history was locked above, and also when the selection
            // throws.
            unlockDesktopHistory();
            setProcessingEvent(false);
        }
    }

    /**
     * The first matching instanceof wins and any other item type sends nothing. Tab names and
     * layouts come from the item's open desktop panel at click time.
     */
    public void sendAnalytics(ModelItem modelItem) {
        if (modelItem instanceof InterfacesModelItem) {
            WsdlProject project = ((InterfacesModelItem) modelItem).getProject();
            Analytics.getAnalyticsManager().trackEvent(new ApisClickEvent(project.getInterfaceCount(), getApiTypes(project)));
        } else if (modelItem instanceof AbstractRestService) {
            AbstractRestService restService = (AbstractRestService) modelItem;
            Analytics.getAnalyticsManager().trackEvent(new ApisRestClickEvent(AnalyticsUtils.getRestDefinitionType(restService), restService.getResourceCount(), getTabViewName(modelItem)));
        } else if (modelItem instanceof WsdlInterface) {
            Analytics.getAnalyticsManager().trackEvent(new ApisSoapClickEvent(((WsdlInterface) modelItem).getOperationCount(), getTabViewName(modelItem)));
        } else if (modelItem instanceof RestResource) {
            RestResource restResource = (RestResource) modelItem;
            int resourceParametersCount = restResource.getParams().getPropertyCount();
            Analytics.getAnalyticsManager().trackEvent(new ApisRestResourceClickEvent(restResource.getRestMethodCount(), resourceParametersCount));
        } else if (modelItem instanceof RestMethod) {
            RestMethod restMethod = (RestMethod) modelItem;
            int methodParametersCount = restMethod.getParams().getPropertyCount();
            Analytics.getAnalyticsManager().trackEvent(new ApisRestMethodClickEvent(restMethod.getRequestCount(), methodParametersCount));
        } else if (modelItem instanceof RestRequest) {
            RestRequest restRequest = (RestRequest) modelItem;
            int requestParametersCount = restRequest.getParams().getPropertyCount();
            Analytics.getAnalyticsManager().trackEvent(new ApisRestRequestClickEvent(requestParametersCount, restRequest.getAttachmentCount(), 0, getUILayout(modelItem)));
        } else if (modelItem instanceof WsdlOperation) {
            Analytics.getAnalyticsManager().trackEvent(new ApisSoapOperationClickEvent(((WsdlOperation) modelItem).getRequestCount()));
        } else if (modelItem instanceof WsdlRequest) {
            WsdlRequest wsdlRequest = (WsdlRequest) modelItem;
            Analytics.getAnalyticsManager().trackEvent(new ApisSoapRequestClickEvent(wsdlRequest.getAttachmentCount(), 0, getUILayout(modelItem)));
        }
    }

    /**
     * Scans the project's interfaces until both kinds are seen. For example, one WSDL interface
     * plus one REST service gives "REST, SOAP". A project with neither gives an empty string.
     */
    private String getApiTypes(WsdlProject wsdlProject) {
        List<Interface<? extends Operation>> interfaceList = wsdlProject.getInterfaceList();
        boolean hasRestApi = false;
        boolean hasSoapApi = false;
        for (Interface<? extends Operation> interfaceItem : interfaceList) {
            // Stops early once both kinds are found, because later interfaces cannot change the
            // result.
            if (hasRestApi && hasSoapApi) {
                break;
            }
            if (interfaceItem instanceof WsdlInterface) {
                hasSoapApi = true;
            } else if (interfaceItem instanceof RestService) {
                hasRestApi = true;
            }
        }
        String apiTypes = "";
        if (hasRestApi && hasSoapApi) {
            apiTypes = "REST, SOAP";
        } else if (hasRestApi) {
            apiTypes = "REST";
        } else if (hasSoapApi) {
            apiTypes = "SOAP";
        }
        return apiTypes;
    }

    public void selectWorkspace(Workspace workspace) {
        setSelection(workspace);
    }

    /**
     * Expands the path only until the user has expanded or collapsed something by hand. It always
     * selects the path and scrolls to it.
     */
    private void setSelection(ModelItem modelItem) {
        currentItem = modelItem;
        TreePath path = treeModel.getPath(currentItem);
        if (!expandOrCollapseClicked) {
            mainTree.expandPath(path);
        }
        mainTree.setSelectionPath(path);
        mainTree.scrollPathToVisible(path);
    }

    /**
     * False when either item has no project, so two items that both lack a project never count as
     * the same project.
     */
    private boolean haveSameProject(ModelItem firstItem, ModelItem secondItem) {
        final Project firstItemProject = ModelSupport.getModelItemProject(firstItem);
        final Project secondItemProject = ModelSupport.getModelItemProject(secondItem);
        if (firstItemProject != null && secondItemProject != null && firstItemProject.equals(secondItemProject)) {
            return true;
        }
        return false;
    }

    /**
     * A null history is allowed, and then locking does nothing.
     */
    private void lockDesktopHistory() {
        if (getDesktopHistory() != null) {
            getDesktopHistory().lock();
        }
    }

    private void unlockDesktopHistory() {
        if (getDesktopHistory() != null) {
            getDesktopHistory().unlock();
        }
    }

    public ModelItem getHoveredModelItem() {
        return mainTree.getHoveredModelItem();
    }

    public boolean isShouldShowSticky() {
        return shouldShowSticky;
    }

    public void setShouldShowSticky(boolean shouldShowSticky) {
        this.shouldShowSticky = shouldShowSticky;
    }

    public boolean isNewItemSelected() {
        return newItemSelected;
    }

    public void setNewItemSelected(boolean newItemSelected) {
        this.newItemSelected = newItemSelected;
    }

    /**
     * Returns the title of the selected tab in the item's open tab-view panel. It returns an empty
     * string when no such panel is open or no tab is selected, because getSelectedIndex gives -1
     * then.
     */
    public String getTabViewName(ModelItem modelItem) {
        SoapUIDesktop desktop = ApplicationEnvironment.getDesktop();
        DesktopPanel desktopPanel = desktop.getDesktopPanel(modelItem);
        if (desktopPanel instanceof ModelItemTabViewDesktopPanel) {
            ModelItemTabViewDesktopPanel modelItemTabViewDesktopPanel = (ModelItemTabViewDesktopPanel) desktopPanel;
            SBTabbedPane tabbedPane = modelItemTabViewDesktopPanel.getTabbedPane();
            if (tabbedPane != null) {
                int selectedIndex = tabbedPane.getSelectedIndex();
                // Guards against the -1 index an empty or unselected tabbed pane reports.
                if (selectedIndex >= 0) {
                    return tabbedPane.getTitleAt(selectedIndex);
                }
            }
        }
        return "";
    }

    /**
     * Reports "horizontal" for a vertical split and "tabs" for content that is not a split pane.
     * It falls back to the START_WITH_REQUEST_TABS setting when no request panel is open, when the
     * content is null, or when the split is horizontal.
     */
    public String getUILayout(ModelItem modelItem) {
        SoapUIDesktop desktop = ApplicationEnvironment.getDesktop();
        DesktopPanel panel = desktop.getDesktopPanel(modelItem);
        // For request panels, the component the panel returns is what holds the editor content.
        if (panel instanceof AbstractHttpRequestDesktopPanel) {
            AbstractHttpRequestDesktopPanel requestPanel = (AbstractHttpRequestDesktopPanel) panel.getComponent();
            Component content = requestPanel.getContent();
            if (content instanceof JInspectorPanel) {
                JInspectorPanel inspectorPanel = (JInspectorPanel) content;
                content = inspectorPanel.getContentComponent();
            }
            // An inspector panel is unwrapped first, so the split check sees the editor inside it.
            if (content instanceof JSplitPane) {
                JSplitPane splitPane = (JSplitPane) content;
                if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
                    return "horizontal";
                }
            } else if (content != null) {
                return "tabs";
            }
        }
        // The setting picks the reported layout when the open panel gives no answer.
        return ApplicationEnvironment.getSettings().getBoolean(UISettings.START_WITH_REQUEST_TABS) ? "tabs" : "vertical";
    }

    /**
     * On macOS the Meta key counts as the multi-select modifier, and on other systems Ctrl does.
     * Shift counts on every system.
     */
    public boolean isMultiSelectMode() {
        if ((UISupport.isMac() && isMetaKeyDown) || (!UISupport.isMac() && isCtrlKeyDown) || isShiftKeyDown) {
            return true;
        }
        return false;
    }

    /**
     * Used at construction and on focus loss, so a modifier released outside the tree does not
     * stay set.
     */
    private void resetMultiSelectMode() {
        isCtrlKeyDown = false;
        isShiftKeyDown = false;
        isMetaKeyDown = false;
    }

    /**
     * Available only during a search. It ends the search, which keeps the selected node, and
     * leaves that node selected in the full tree.
     */
    public class ViewInNavigatorAction extends AbstractAction {
        /**
         * Public static and shared by all instances. startSearch and clearSearch bind and unbind
         * the action by this keystroke.
         */
        public static KeyStroke KEY_STROKE = UISupport.getKeyStroke("menu ENTER");

        ViewInNavigatorAction() {
            super(MESSAGES.get("Navigator.actions.ViewInNavigator"));
            putValue(ACCELERATOR_KEY, KEY_STROKE);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            clearSearch();
            // clearSearch has already restored and reselected the captured path, and this adds the
            // current selection path again.
            mainTree.addSelectionPath(mainTree.getSelectionPath());
        }
    }

    /**
     * Posts a message asking for the "Navigator" view to be hidden.
     */
    private class CloseNavigatorAction extends AbstractAction {
        CloseNavigatorAction() {
            putValue(SMALL_ICON, CLOSE_ICON);
            putValue(SHORT_DESCRIPTION, CLOSE_STATE_NAVIGATOR);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            EventBus.getEventBus().post(new ToggleViewItemMessage("Navigator", false));
        }
    }

    /**
     * Key releases that happen after focus leaves never reach TreeKeyListener, so the flags are
     * cleared here instead.
     */
    private class TreeFocusListener extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent e) {
            resetMultiSelectMode();
        }
    }

    /**
     * Narrows multi-selections to one node type and forwards the new lead selection to the
     * registered NavigatorListeners.
     */
    public class NavigatorTreeSelectionListener implements TreeSelectionListener {

        /**
         * Returns true only when it reset the selection, which is whenever multi-select mode is
         * on, more than one path is selected, and at least one path matches baseSelectedNodeType.
         * For example, if a request is the base and the user Ctrl-clicks a project, the project
         * path is dropped. Every node in the tree must implement NavigatorTreeNodeType, or these
         * casts fail.
         */
        private boolean selectedNodesTypesEqual() {
            TreePath[] selectedPaths = mainTree.getSelectionPaths();
            if (selectedPaths == null) {
                return false;
            }
            // A lone selection becomes the type that later Ctrl or Shift additions must match.
            if (selectedPaths.length == 1 && selectedPaths[0].getLastPathComponent() != null) {
                baseSelectedNodeType = ((NavigatorTreeNodeType) selectedPaths[0].getLastPathComponent()).getType();
            }

            // Outside multi-select mode, a plain click that replaces the selection keeps all
            // paths.
            if (isMultiSelectMode() && (selectedPaths.length > 1)) {
                List<TreePath> newList = new ArrayList<>();
                for (TreePath curPath : selectedPaths) {
                    if (((NavigatorTreeNodeType) curPath.getLastPathComponent()).getType() == baseSelectedNodeType) {
                        newList.add(curPath);
                    }
                }
                if (newList.size() > 0) {
                    // Resetting the selection fires valueChanged again. The event that triggered
                    // the reset is skipped because this method returns true.
                    mainTree.setSelectionPaths(Arrays.copyOf(newList.toArray(), newList.size(), TreePath[].class));
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        /**
         * Listeners are not notified when the selection was narrowed to one node type.
         */
        @Override
        public void valueChanged(TreeSelectionEvent e) {
            // Skips events whose selection was just replaced by the narrowing above.
            if (selectedNodesTypesEqual()) {
                return;
            }
            if (!listeners.isEmpty()) {
                TreePath newPath = e.getNewLeadSelectionPath();
                // Copies the set first, so a listener can add or remove listeners while being
                // notified.
                NavigatorListener[] array = listeners.toArray(new NavigatorListener[0]);
                // Set on every forwarded selection and never cleared in this class.
                newItemSelected = true;
                for (NavigatorListener listener : array) {
                    listener.nodeSelected(getLastPathComponentTreeNode(newPath));
                }
            }
        }
    }

    /**
     * Records modifier keys, then dispatches the key to actions of the selected items. With one
     * node selected, built-in shortcuts run if no item action consumed the key.
     */
    private final class TreeKeyListener extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent e) {
            // Ctrl and Shift are only ever set here and only ever cleared in keyReleased. Meta
            // follows the event directly.
            if (useMultiClick) {
                if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) {
                    isCtrlKeyDown = true;
                }
                if ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0) {
                    isShiftKeyDown = true;
                }
                isMetaKeyDown = e.isMetaDown();
            }
            // With no selection, nothing can receive the key.
            TreePath selectionPath = mainTree.getSelectionPath();
            if (selectionPath == null || mainTree.getSelectionCount() == 0) {
                return;
            }
            // With several nodes selected, the first target's builder builds a multi-item action
            // list. The method then returns whether or not an action took the key, so the
            // single-node shortcuts below never run.
            if (mainTree.getSelectionCount() != 1) {
                TreePath[] treePaths = mainTree.getSelectionPaths();
                if (treePaths == null) {
                    return;
                }
                List<ModelItem> targets = new ArrayList<>();
                for (TreePath treePath : treePaths) {
                    SoapUITreeNode node = (SoapUITreeNode) treePath.getLastPathComponent();
                    targets.add(node.getModelItem());
                }
                if (targets.size() > 0) {
                    // The builder chosen for the first selected item also handles the others. This
                    // fits because the selection listener keeps multi-selections to one node type.
                    ActionListBuilder actionListBuilder = actionListBuilderProvider.getActionListBuilder(targets.get(0));
                    ActionList actions = actionListBuilder.buildMultiActionList(targets.toArray(new ModelItem[0]));
                    if (actions.getActionCount() > 0) {
                        actions.dispatchKeyEvent(e);
                        return;
                    }
                }
                return;
            }
            // From here exactly one node is selected.
            SoapUITreeNode lastPathComponent = (SoapUITreeNode) selectionPath.getLastPathComponent();
            ActionList actions = lastPathComponent.getActions();

            if (actions != null) {
                actions.dispatchKeyEvent(e);
            }

            // An item action that consumed the key overrides the built-in shortcuts below.
            if (e.isConsumed()) {
                return;
            }

            // alt C collapses the node, alt E expands its whole subtree, alt M runs the hover
            // action, and the context-menu key opens the popup.
            KeyStroke ks = KeyStroke.getKeyStrokeForEvent(e);
            if (ks.equals(UISupport.getKeyStroke("alt C"))) {
                mainTree.collapsePath(selectionPath);
                e.consume();
            } else if (ks.equals(UISupport.getKeyStroke("alt E"))) {
                mainTree.collapsePath(selectionPath);

                // getSelectionRows is null or empty when the selected path is not visible, for
                // example when a parent is collapsed.
                int[] selectedRows = mainTree.getSelectionRows();
                if (selectedRows == null || selectedRows.length == 0) {
                    return;
                }

                int row = selectedRows[0];
                TreePath nextPath = mainTree.getPathForRow(row + 1);
                TreePath path = mainTree.getPathForRow(row);
                while (path != null && !path.equals(nextPath)) {
                    mainTree.expandRow(row);
                    path = mainTree.getPathForRow(++row);
                }
                e.consume();
            } else if (ks.equals(UISupport.getKeyStroke("alt M"))) {
                // Unlike the other shortcuts, this branch does not consume the event.
                mainTree.handleHoverAction();
            } else if (UISupport.isContextMenu(ks)) {
                // The popup opens at the centre of the selected row. For example, bounds at x=10
                // with width 100 put it at x=60. No popup opens when the row has no bounds because
                // it is hidden.
                Rectangle bounds = mainTree.getPathBounds(selectionPath);
                if (bounds != null) {
                    int x = (int) (bounds.getX() + bounds.getWidth() / 2);
                    int y = (int) (bounds.getY() + bounds.getHeight() / 2);
                    ActionListBuilder actionListBuilder = actionListBuilderProvider.getActionListBuilder(lastPathComponent.getModelItem());
                    mouseListener.showPopup(mainTree, actionListBuilder, e.getComponent(), x, y);
                }
                e.consume();
            }
        }

        /**
         * A modifier that is missing from the release event is cleared. Releasing another key
         * while Ctrl is still held leaves Ctrl set.
         */
        @Override
        public void keyReleased(KeyEvent e) {
            if ((e.getModifiers() & InputEvent.CTRL_MASK) == 0) {
                isCtrlKeyDown = false;
            }
            if ((e.getModifiers() & InputEvent.SHIFT_MASK) == 0) {
                isShiftKeyDown = false;
            }
            isMetaKeyDown = e.isMetaDown();
        }
    }

    /**
     * Saves expand and collapse changes made outside search mode and raises the shared
     * expandOrCollapseClicked flag.
     */
    private class InnerTreeExpansionListener implements TreeExpansionListener {
        void toggleExpandNode(TreeExpansionEvent event, boolean expand) {
            if (isSearchMode()) {
                //Expanded/Collapsed nodes during search mode should not be stored
                return;
            }
            TreePath path = event.getPath();
            Object curNode = path.getLastPathComponent();
            if (curNode instanceof SoapUITreeNode) {
                setExpandState((SoapUITreeNode) curNode, expand);
                // Set by any expansion event outside search mode, including those fired by
                // programmatic expandPath calls such as the one in setSelection.
                expandOrCollapseClicked = true;
            }
        }

        @Override
        public void treeExpanded(TreeExpansionEvent event) {
            toggleExpandNode(event, true);
        }

        @Override
        public void treeCollapsed(TreeExpansionEvent event) {
            toggleExpandNode(event, false);
        }
    }

    /**
     * After a resize, the tree scrolls only when the selected row is no longer in the visible
     * area, so a row that is still visible does not make the view jump.
     */
    private class InternalComponentListener extends ComponentAdapter {
        @Override
        public void componentResized(ComponentEvent e) {
            TreePath selectionPath = mainTree.getSelectionPath();
            if (selectionPath == null) {
                return;
            }
            Rectangle pathBounds = mainTree.getPathBounds(selectionPath);
            if (pathBounds == null) {
                return;
            }
            // getPathBounds is null for rows hidden under a collapsed parent, and that case
            // returned above.
            if (!pathBounds.intersects(mainTreeScrollPane.getViewport().getViewRect())) {
                mainTree.scrollPathToVisible(selectionPath);
            }
        }
    }

}
