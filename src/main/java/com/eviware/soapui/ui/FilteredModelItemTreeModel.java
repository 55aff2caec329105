package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.model.tree.nodes.support.ProjectTopModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.welvitro.ready.core.Logging;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * A navigator tree model that shows only the nodes whose model item the filter accepts (the root
 * is always shown). A project's group (APIs, Functional Tests, ...) that the filter leaves out
 * passes its shown children up in its place, so a project overview panel that accepts only test
 * suites, cases and steps lists the suites at its top. Since the shown indices differ from the nodes' own, changes below a node are
 * told as a structure change of that node; with bulk actions optimized, the changes of one event
 * cycle are told once.
 */
public class FilteredModelItemTreeModel extends SoapUITreeModel {
    private final ModelItemFilter filter;
    private boolean optimizeBulkActions;
    private boolean showUnmapModelItemError = true;
    private JTree navigatorTree;
    private final List<SoapUITreeNode> pendingChanges = new ArrayList<>();

    public FilteredModelItemTreeModel(Workspace workspace, ModelItemFilter filter) {
        super(workspace);
        this.filter = filter;
    }

    public FilteredModelItemTreeModel(ModelItem rootItem, ModelItemFilter filter) {
        super(rootItem);
        this.filter = filter;
    }

    public FilteredModelItemTreeModel withOptimizeBulkActions(boolean optimizeBulkActions) {
        this.optimizeBulkActions = optimizeBulkActions;
        return this;
    }

    /**
     * The tree that shows this model; its expanded paths are kept over structure changes.
     */
    public FilteredModelItemTreeModel withNavigatorTree(JTree navigatorTree) {
        this.navigatorTree = navigatorTree;
        return this;
    }

    public void setShowUnmapModelItemError(boolean showUnmapModelItemError) {
        this.showUnmapModelItemError = showUnmapModelItemError;
    }

    protected boolean isShown(SoapUITreeNode node) {
        return node == getRoot() || node.getModelItem() == null || filter == null || filter.accepts(node.getModelItem());
    }

    private boolean isPassedThrough(SoapUITreeNode node) {
        return !isShown(node) && node.getModelItem() instanceof ProjectTopModelItem;
    }

    private List<SoapUITreeNode> getShownChildren(SoapUITreeNode parentNode) {
        List<SoapUITreeNode> children = new ArrayList<>();
        for (int c = 0; c < parentNode.getChildCount(); c++) {
            SoapUITreeNode child = parentNode.getChildNode(c);
            if (isShown(child)) {
                children.add(child);
            } else if (isPassedThrough(child)) {
                children.addAll(getShownChildren(child));
            }
        }
        return children;
    }

    @Override
    public Object getChild(Object parent, int index) {
        List<SoapUITreeNode> children = getShownChildren((SoapUITreeNode) parent);
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Override
    public int getChildCount(Object parent) {
        return getShownChildren((SoapUITreeNode) parent).size();
    }

    @Override
    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0 && super.isLeaf(node);
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        return getShownChildren((SoapUITreeNode) parent).indexOf(child);
    }

    /**
     * The path as the tree shows it: without the groups passed through.
     */
    @Override
    public TreePath getPath(SoapUITreeNode treeNode) {
        TreePath path = super.getPath(treeNode);
        if (path == null) {
            return null;
        }
        List<Object> nodes = new ArrayList<>();
        for (Object node : path.getPath()) {
            if (node == getRoot() || !isPassedThrough((SoapUITreeNode) node)) {
                nodes.add(node);
            }
        }
        return new TreePath(nodes.toArray());
    }

    @Override
    public void notifyNodeChanged(SoapUITreeNode treeNode) {
        SoapUITreeNode parent = treeNode.getParentTreeNode();
        structureChanged(parent == null ? treeNode : parent);
    }

    @Override
    public void notifyNodeInserted(SoapUITreeNode treeNode) {
        mapModelItem(treeNode);
        structureChanged(treeNode.getParentTreeNode());
    }

    @Override
    public void notifyNodeRemoved(SoapUITreeNode treeNode) {
        SoapUITreeNode parent = treeNode.getParentTreeNode();
        unmapTree(treeNode);
        // the node leaves its parent after this call, so the change is told afterwards
        SwingUtilities.invokeLater(() -> structureChanged(parent));
    }

    @Override
    public void unmapModelItem(ModelItem modelItem) {
        if (getTreeNode(modelItem) == null && showUnmapModelItemError) {
            Logging.log("No tree node to unmap for " + modelItem.getName());
        }
        super.unmapModelItem(modelItem);
    }

    private void structureChanged(SoapUITreeNode node) {
        if (node == null) {
            return;
        }
        if (!optimizeBulkActions) {
            fireStructureChanged(node);
            return;
        }
        synchronized (pendingChanges) {
            if (pendingChanges.contains(node)) {
                return;
            }
            pendingChanges.add(node);
        }
        SwingUtilities.invokeLater(() -> {
            synchronized (pendingChanges) {
                pendingChanges.remove(node);
            }
            fireStructureChanged(node);
        });
    }

    private void fireStructureChanged(SoapUITreeNode node) {
        List<javax.swing.tree.TreePath> expanded = new ArrayList<>();
        if (navigatorTree != null) {
            for (int row = 0; row < navigatorTree.getRowCount(); row++) {
                if (navigatorTree.isExpanded(row)) {
                    expanded.add(navigatorTree.getPathForRow(row));
                }
            }
        }
        notifyStructureChanged(node);
        if (navigatorTree != null) {
            expanded.forEach(navigatorTree::expandPath);
        }
    }
}
