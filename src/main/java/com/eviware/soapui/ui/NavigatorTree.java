package com.eviware.soapui.ui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.tree.SoapUITreeNodeRenderer;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.action.swing.ActionList;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of the workspace's model items as a navigator shows them: the model comes from a
 * factory and is limited by a filter. It knows the item under the mouse, and can put back the
 * expansion that the workspace keeps for the items.
 */
public class NavigatorTree extends JTree {
    private final Workspace workspace;
    private final boolean restoreExpansion;
    private ModelItem hoveredModelItem;

    /**
     * Makes the model of a navigator tree.
     */
    public static class TreeModelFactory {
        public TreeModel createTreeModel(Workspace workspace, NavigatorModelItemFilter filter) {
            return new FilteredModelItemTreeModel(workspace, filter);
        }
    }

    public NavigatorTree(Workspace workspace, NavigatorModelItemFilter filter) {
        this(workspace, filter, new TreeModelFactory(), false, false);
    }

    /**
     * With restoreExpansion the tree opens the items as the workspace keeps them expanded; with
     * showTooltips it shows the items' descriptions as tool tips.
     */
    public NavigatorTree(Workspace workspace, NavigatorModelItemFilter filter, TreeModelFactory treeModelFactory,
                         boolean restoreExpansion, boolean showTooltips) {
        super(treeModelFactory.createTreeModel(workspace, filter));
        this.workspace = workspace;
        this.restoreExpansion = restoreExpansion;
        setCellRenderer(new SoapUITreeNodeRenderer());
        if (showTooltips) {
            ToolTipManager.sharedInstance().registerComponent(this);
        }
        MouseAdapter hoverTracker = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                TreePath path = getPathForLocation(e.getX(), e.getY());
                hoveredModelItem = path == null ? null : modelItemOf(path);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                hoveredModelItem = null;
            }
        };
        addMouseListener(hoverTracker);
        addMouseMotionListener(hoverTracker);
        restoreNodeExpansion();
    }

    @Override
    public SoapUITreeModel getModel() {
        return (SoapUITreeModel) super.getModel();
    }

    protected static ModelItem modelItemOf(TreePath path) {
        Object node = path.getLastPathComponent();
        return node instanceof SoapUITreeNode treeNode ? treeNode.getModelItem() : null;
    }

    public ModelItem getSelectedModelItem() {
        TreePath path = getSelectionPath();
        return path == null ? null : modelItemOf(path);
    }

    public ModelItem getHoveredModelItem() {
        return hoveredModelItem;
    }

    /**
     * Performs the default action of the selected node.
     */
    public void handleHoverAction() {
        TreePath path = getSelectionPath();
        if (path != null && path.getLastPathComponent() instanceof SoapUITreeNode node) {
            ActionList actions = node.getActions();
            if (actions != null && actions.hasDefaultAction()) {
                actions.performDefaultAction(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
            }
        }
    }

    public void select(ModelItem modelItem) {
        TreePath path = getModel().getPath(modelItem);
        if (path != null) {
            setSelectionPath(path);
            scrollPathToVisible(path);
        }
    }

    /**
     * Expands the rows that are visible now, one level.
     */
    public void expandCurrentlyVisibleNodes() {
        for (int row = getRowCount() - 1; row >= 0; row--) {
            expandRow(row);
        }
    }

    /**
     * Expands the nodes of the items that the workspace keeps expanded.
     */
    public void restoreNodeExpansion() {
        if (restoreExpansion && workspace instanceof WorkspaceImpl workspaceImpl) {
            Object root = getModel().getRoot();
            restoreNodeExpansion(workspaceImpl, new TreePath(root));
        }
    }

    private void restoreNodeExpansion(WorkspaceImpl workspaceImpl, TreePath path) {
        TreeModel model = getModel();
        Object node = path.getLastPathComponent();
        for (int c = 0; c < model.getChildCount(node); c++) {
            TreePath childPath = path.pathByAddingChild(model.getChild(node, c));
            ModelItem modelItem = modelItemOf(childPath);
            if (modelItem != null && workspaceImpl.isItemExpanded(modelItem)) {
                expandPath(childPath);
                restoreNodeExpansion(workspaceImpl, childPath);
            }
        }
    }

    public int getNodeCount() {
        return getModel().getChildCount(getModel().getRoot());
    }

    /**
     * The width of the vertical scrollbar of the scroll pane that holds the tree, 0 when none shows.
     */
    public int getVerticalScrollbarWidth() {
        JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
        JScrollBar scrollBar = scrollPane == null ? null : scrollPane.getVerticalScrollBar();
        return scrollBar != null && scrollBar.isVisible() ? scrollBar.getWidth() : 0;
    }
}
