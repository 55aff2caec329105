/*
 * Shows the project items a subclass accepts as a filtered navigator tree, and switches through a
 * card layout to a placeholder label whenever the tree root has no children. buildContentPanel
 * creates the tree with this class's filter and model factory. The constructor then wires the
 * mouse handling: double-click opens an item, and right-click offers expand/collapse-all menus
 * when a subclass enables them. It also adds model listeners that call updatePanel on every
 * change. Panels coordinate over the event bus: a selection in one panel clears the others, and an
 * update message swaps in a freshly built model. release detaches the navigator listener, the
 * model and the bus registration.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.tree.TreeModelListenerAdapter;
import com.eviware.soapui.model.tree.nodes.support.ProjectTopModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.dnd.NavigatorDragAndDropable;
import com.eviware.soapui.support.dnd.SoapUIDragAndDropHandler;
import com.eviware.soapui.support.swing.TreeUtils;
import com.eviware.soapui.ui.FilteredModelItemTreeModel;
import com.eviware.soapui.ui.NavigatorModelItemFilter;
import com.eviware.soapui.ui.NavigatorTree;
import com.welvitro.events.UpdateNavigatorTreeMessage;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import jakarta.validation.constraints.NotNull;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.engio.mbassy.listener.Handler;

/**
 * Module Panel base class that shows a Tree which contains only the items relevant to the module it represents
 *
 * Must not keep a reference to the tree model
 */
@SuppressWarnings("serial")
public abstract class ModulePanelTreeBase extends ModulePanelBase implements Releasable {

    /**
     * Localized strings, used here for the expand-all and collapse-all popup menu item names.
     */
    protected final static MessageSupport messages = MessageSupport.getMessages(ModulePanelTreeBase.class);

    private static final int PANEL_MIN_WIDTH = 250;
    private static final String TREE_LAYOUT_NAME = "tree";
    private static final String LABEL_LAYOUT_NAME = "label";
    /**
     * Read once when the class loads; Boolean.valueOf gives true only for the text "true" in any
     * letter case, so any other value of readyapi.trees.optimization turns bulk-action
     * optimization off for every model this class builds.
     */
    private static final boolean OPTIMIZE_TREE_BULK_ACTIONS = Boolean.valueOf(System.getProperty("readyapi.trees.optimization", "true"));

    /**
     * Node whose children are the top-level rows; expandOrCollapseAll looks it up in the current
     * model when no path is given.
     */
    private final ProjectTopModelItem treeRootModelItem;

    private JPanel navigatorPanel;

    private NavigatorTree navigatorTree;

    /**
     * Switches navigatorPanel between the scrolled tree card and the no-items label card;
     * updatePanel picks the card.
     */
    private CardLayout layout;

    /**
     * Kept in a field so release can remove it from the application navigator's model, which
     * outlives this panel.
     */
    private TreeModelListenerAdapter navigatorTreeRepainter;

    public ModulePanelTreeBase(ProjectTopModelItem treeRootModelItem) {
        this(treeRootModelItem, null);
    }

    public ModulePanelTreeBase(ProjectTopModelItem treeRootModelItem, TestRunnerTriggerActions triggerActions) {
        super((WsdlProjectPro) treeRootModelItem.getProject(), triggerActions);
        this.treeRootModelItem = treeRootModelItem;
        EventBus.getEventBus().register(this);

        // With expansion support on, a right-click on the panel itself, outside the tree, offers
        // the whole-tree expand/collapse menu.
        if (supportsExpandingTreeNodes()) {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent event) {
                    if (SwingUtilities.isRightMouseButton(event) && navigatorTree.isShowing()) {
                        buildPopupMenu(null).show(ModulePanelTreeBase.this, event.getX(), event.getY());
                    }
                }
            });
        }

        // A toggle click count of zero stops double-clicks from expanding or collapsing nodes,
        // which leaves double-click free to open the item under the pointer.
        navigatorTree.setToggleClickCount(0);
        navigatorTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                // Consumed clicks, clicks while the tree is hidden and clicks on a node's expand
                // handle are left to the tree's own handling.
                if (event.isConsumed() || !navigatorTree.isShowing() || TreeUtils.isLocationInExpandControl(navigatorTree, event)) {
                    return;
                }
                // A right-click on a branch node gives a menu scoped to that subtree, a
                // right-click on a leaf shows nothing, and a right-click on empty tree space gives
                // the whole-tree menu.
                if (SwingUtilities.isRightMouseButton(event) && supportsExpandingTreeNodes()) {
                    ModelItem hoveredModelItem = navigatorTree.getHoveredModelItem();
                    if (hoveredModelItem != null) {
                        SoapUITreeModel soapUITreeModel = (SoapUITreeModel) navigatorTree.getModel();
                        SoapUITreeNode treeNode = soapUITreeModel.getTreeNode(hoveredModelItem);

                        if (!treeNode.isLeaf()) {
                            buildPopupMenu(soapUITreeModel.getPath(treeNode)).show(navigatorTree, event.getX(), event.getY());
                        }
                    } else {
                        buildPopupMenu(null).show(navigatorTree, event.getX(), event.getY());
                    }
                } else if (event.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(event)) {
                    ModelItem hoveredModelItem = navigatorTree.getHoveredModelItem();
                    if (hoveredModelItem != null) {
                        openItem(hoveredModelItem);
                    }
                }
            }
        });

        // Listens on the model built in buildContentPanel; a later model from
        // handleUpdateModuleTreeMessage gets its own listener there.
        addTreeModelListener(navigatorTree.getModel());
        navigatorTree.addTreeSelectionListener(event -> {
            // Posts only when the selection goes from nothing to something (no previous lead
            // path), so moving the selection within this tree sends no further messages.
            if (!navigatorTree.isSelectionEmpty() && event.getOldLeadSelectionPath() == null) {
                EventBus.getEventBus().postAsync(new NavigatorTreeSelectedMessage(this));
            }
        });
        updatePanel();
    }

    @Handler
    private void handleNavigatorTreeSelected(NavigatorTreeSelectedMessage message) {
        // Every registered panel receives the message, and all but the sender clear their
        // selection, so after a new selection only the sender's tree keeps one. The clear is
        // queued with invokeLater so the Swing change runs on the event thread.
        if (message.getSenderModulePanel() != this) {
            SwingUtilities.invokeLater(() -> navigatorTree.clearSelection());
        }
    }

    /**
     * Lets subclasses react through doubleClicked first, then performs the default action from the
     * item's action list with this panel as the event source.
     */
    protected void openItem(ModelItem modelItem) {
        doubleClicked(modelItem);

        ActionListBuilder.buildActions(modelItem, "" , true).performDefaultAction(new ActionEvent( this, 0, null ));
    }

    /**
     * Hook for subclasses, called just before the default action runs; it does nothing here.
     */
    protected void doubleClicked(ModelItem modelItem) {
    }

    protected NavigatorTree getNavigatorTree() {
        return navigatorTree;
    }

    /**
     * Deferred with invokeLater, so each model event in a burst queues its own refresh. Setting
     * the visible row count to the current row count makes the tree's preferred height fit all its
     * rows. A root with zero children shows the label card instead of the tree.
     */
    protected void updatePanel() {
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                navigatorTree.setVisibleRowCount(navigatorTree.getRowCount());
                if (navigatorTree.getModel().getChildCount(navigatorTree.getModel().getRoot()) == 0 ) {
                    layout.show(navigatorPanel, LABEL_LAYOUT_NAME) ;
                } else {
                    layout.show(navigatorPanel, TREE_LAYOUT_NAME);
                }
                revalidate();
                repaint();
            }
        });
    }

    /**
     * Decides which non-project items appear; NavigatorFilter keeps Project items whatever this
     * returns.
     */
    protected abstract boolean acceptsProjectItem(ModelItem projectItem);

    protected boolean isShowNavigatorRootHandles() {
        return false;
    }

    /**
     * Default false; subclasses return true to enable the expand-all and collapse-all popup menus
     * on the panel and the tree.
     */
    protected boolean supportsExpandingTreeNodes() {
        return false;
    }

    @Override
    protected JComponent buildContentPanel() {
        // Built with this panel's own filter and model factory, so the model covers only
        // getProject() rather than the whole workspace.
        navigatorTree = new NavigatorTree(ApplicationEnvironment.getWorkspace(), new NavigatorFilter(), new ProjectTreeModelFactory(), false, false);
        // Repaints this tree when nodes change in the application navigator's model, which is a
        // separate model from this tree's.
        navigatorTreeRepainter = new TreeModelListenerAdapter() {
            @Override
            public void treeNodesChanged(TreeModelEvent event) {
                navigatorTree.repaint();
            }
        };
        ApplicationEnvironment.getNavigator().getTreeModel().addTreeModelListener(navigatorTreeRepainter);
        navigatorTree.setRootVisible(false);
        navigatorTree.setShowsRootHandles(isShowNavigatorRootHandles());
        // Mode 4 is TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION, which allows any set of rows,
        // adjacent or not.
        navigatorTree.getSelectionModel().setSelectionMode(4);

        layout = new CardLayout();
        navigatorPanel = new SBPanel( layout );
        navigatorPanel.setBorder( BorderFactory.createEmptyBorder() );
        navigatorPanel.setMinimumSize(new Dimension(PANEL_MIN_WIDTH, 0));
        final CommonJScrollPane scrollPane = new CommonJScrollPane(navigatorTree);
        scrollPane.setBorder( BorderFactory.createEmptyBorder() );
        scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );

        // These card names must match the ones updatePanel passes to layout.show.
        navigatorPanel.add( scrollPane, TREE_LAYOUT_NAME );
        navigatorPanel.add( getNoItemsComponent(), LABEL_LAYOUT_NAME );
        return navigatorPanel;
    }

    /**
     * Top-aligned so the message sits at the top of the card rather than at mid-height.
     */
    protected Component getNoItemsComponent(){
        SBLabel noItemsLabel = SBLabelFactory.createDefaultLabelNoUppercase(getNoItemsLabelText()).labelSize(LabelSize.H6).build();
        noItemsLabel.setVerticalAlignment(JLabel.TOP);
        return noItemsLabel;
    }

    protected abstract String getNoItemsLabelText();

    /**
     * Subclasses opt in by calling this once the tree exists; it makes the tree a copy-only drag
     * source.
     */
    protected void addDragAndDropSupport() {
        DragSource dragSource = DragSource.getDefaultDragSource();

        // The inherited toggle runs only when getComponent() is something other than this panel's
        // tree, so this tree's nodes are never expanded or collapsed through this object.
        NavigatorDragAndDropable apisDroppable = new NavigatorDragAndDropable(getNavigatorTree(), (SoapUITreeModel) getNavigatorTree().getModel()) {

            @Override
            public void toggleExpansion(ModelItem modelItem) {
                if (getComponent() != ModulePanelTreeBase.this.getNavigatorTree()) {
                    super.toggleExpansion(modelItem);
                }
            }
        };

        SoapUIDragAndDropHandler dropTargetListener = new SoapUIDragAndDropHandler(apisDroppable, 6) {

            @Override
            public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
                // Looks up the item under the drag origin; a drag that starts on anything other
                // than an AbstractHttpRequest is ignored.
                Point dragOrigin = dragGestureEvent.getDragOrigin();
                ModelItem modelItem = (ModelItem) ((NavigatorDragAndDropable) apisDroppable).getModelItemForLocation(dragOrigin.x, dragOrigin.y);
                if (modelItem instanceof AbstractHttpRequest) {
                    super.dragGestureRecognized(dragGestureEvent);
                }
            }
        };

        dragSource.createDefaultDragGestureRecognizer(getNavigatorTree(), DnDConstants.ACTION_COPY, dropTargetListener);
    }

    /**
     * Expands or collapses all children of specified tree path.
     */
    private void expandOrCollapseAll(@Nullable TreePath treePath, boolean expand) {
        // A null path means the whole tree: the hidden root itself is left as is, and each of its
        // direct children is expanded or collapsed together with all its descendants.
        if (treePath == null) {
            SoapUITreeModel treeModel = (SoapUITreeModel) navigatorTree.getModel();
            SoapUITreeNode treeNode = treeModel.getTreeNode(treeRootModelItem);
            for (int i = 0; i < treeNode.getChildCount(); i++) {
                TreePath path = treeModel.getPath(treeNode.getChildNode(i));
                TreeUtils.expandAll(navigatorTree, path, expand);
            }
        } else {
            TreeUtils.expandAll(navigatorTree, treePath, expand);
        }
    }

    /**
     * Builds and returns popup menu to be shown for specified tree path.
     */
    @NotNull
    private JPopupMenu buildPopupMenu(@Nullable TreePath treePath) {
        // Both listeners capture treePath, so the menu acts on the subtree that was under the
        // click when the menu was built; null selects the whole tree.
        JPopupMenu menu = new JPopupMenu();

        JMenuItem expandAll = menu.add(messages.get("ModulePanelTreeBase.Action.ExpandAll.Name"));
        expandAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                expandOrCollapseAll(treePath, true);
            }
        });

        JMenuItem collapseAll = menu.add(messages.get("ModulePanelTreeBase.Action.CollapseAll.Name"));
        collapseAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                expandOrCollapseAll(treePath, false);
            }
        });

        return menu;
    }

    /**
     * Each of the four event kinds calls updatePanel, so insertions, removals, edits and structure
     * changes all re-check whether the placeholder or the tree should show.
     */
    private void addTreeModelListener(TreeModel treeModel) {
        treeModel.addTreeModelListener(new TreeModelListener() {
            @Override
            public void treeNodesChanged(TreeModelEvent treeModelEvent) {
                updatePanel();
            }

            @Override
            public void treeNodesInserted(TreeModelEvent treeModelEvent) {
                updatePanel();
            }

            @Override
            public void treeNodesRemoved(TreeModelEvent treeModelEvent) {
                updatePanel();
            }

            @Override
            public void treeStructureChanged(TreeModelEvent treeModelEvent) {
                updatePanel();
            }
        });
    }

    @Handler
    public void handleUpdateModuleTreeMessage(UpdateNavigatorTreeMessage message) {
        // Only messages naming this panel's own tree are handled. The old model is released with
        // its unmap-error display off, and the finally block turns the display back on even if
        // release throws. The replacement is built the same way as in buildContentPanel, and
        // ProjectTreeModelFactory ignores the null workspace.
        if (message.getNavigatorTree() == navigatorTree) {
            FilteredModelItemTreeModel treeModel = (FilteredModelItemTreeModel) navigatorTree.getModel();
            treeModel.setShowUnmapModelItemError(false);
            try {
                treeModel.release();
            } finally {
                treeModel.setShowUnmapModelItemError(true);
            }
            treeModel = (FilteredModelItemTreeModel) new ProjectTreeModelFactory().createTreeModel(null, new NavigatorFilter());
            // Links the new model to this tree before it is installed and given a listener, and
            // then the panel is refreshed.
            treeModel.withNavigatorTree(navigatorTree);
            navigatorTree.setModel(treeModel);
            addTreeModelListener(treeModel);
            updatePanel();
        }
    }

    @Override
    public void release() {
        // Undoes what construction set up: the navigator repaint listener, the tree model
        // (released only when it is a FilteredModelItemTreeModel) and the event bus registration.
        ApplicationEnvironment.getNavigator().getTreeModel().removeTreeModelListener(navigatorTreeRepainter);
        TreeModel treeModel;
        if ((treeModel = navigatorTree.getModel()) instanceof FilteredModelItemTreeModel) {
            ((FilteredModelItemTreeModel) treeModel).release();
        }
        EventBus.getEventBus().unregister(this);
    }

    /**
     * Keeps every Project item, so the project node stays in the model, and passes all other items
     * to acceptsProjectItem; canExclude answers false for every class.
     */
    private class NavigatorFilter implements NavigatorModelItemFilter {
        public boolean accepts(ModelItem modelItem) {
            if (!(modelItem instanceof Project) && !acceptsProjectItem(modelItem)) {
                return false;
            }
            return true;
        }

        public boolean canExclude(Class<? extends ModelItem> modelClass) {
            return false;
        }
    }

    /**
     * Ignores the workspace argument: each model it creates is scoped to this panel's project and
     * uses the OPTIMIZE_TREE_BULK_ACTIONS setting.
     */
    private class ProjectTreeModelFactory extends NavigatorTree.TreeModelFactory {
        @Override
        public TreeModel createTreeModel(@Nullable Workspace workspace, NavigatorModelItemFilter filter) {
            return new FilteredModelItemTreeModel(getProject(), filter).withOptimizeBulkActions(OPTIMIZE_TREE_BULK_ACTIONS);
        }
    }

    /**
     * Event bus message carrying the panel whose tree just gained a selection; handlers compare
     * the sender by identity.
     */
    private static class NavigatorTreeSelectedMessage implements ReadyApiMessage {

        private ModulePanelTreeBase senderModulePanel;

        public NavigatorTreeSelectedMessage(ModulePanelTreeBase senderModulePanel) {
            this.senderModulePanel = senderModulePanel;
        }

        public ModulePanelTreeBase getSenderModulePanel() {
            return senderModulePanel;
        }
    }
}
