/*
 * Adapts a JTree and its SoapUITreeModel to the drag-and-drop contract. Screen points become model
 * items through the tree's paths, and model items go back to paths through the tree model so they
 * can be measured, selected or toggled. Each method that starts from a model item does nothing, or
 * returns null, when the tree model has no path for it.
 */
package com.eviware.soapui.support.dnd;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.ui.Navigator;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * The navigator tree as drag source and drop target of model items.
 */
public class NavigatorDragAndDropable implements SoapUIDragAndDropable<ModelItem> {
    private final JTree tree;
    private final SoapUITreeModel treeModel;

    public NavigatorDragAndDropable(Navigator navigator) {
        this(navigator.getMainTree(), navigator.getTreeModel());
    }

    public NavigatorDragAndDropable(JTree tree, SoapUITreeModel treeModel) {
        this.tree = tree;
        this.treeModel = treeModel;
    }

    @Override
    public ModelItem getModelItemForLocation(int x, int y) {
        TreePath path = tree.getPathForLocation(x, y);
        // Null when the point is on no row or the row's node is not a SoapUITreeNode, so the drag
        // handler neither starts a drag nor accepts a drop there.
        return path != null && path.getLastPathComponent() instanceof SoapUITreeNode
                ? ((SoapUITreeNode) path.getLastPathComponent()).getModelItem() : null;
    }

    @Override
    public Rectangle getModelItemBounds(ModelItem modelItem) {
        TreePath path = treeModel.getPath(modelItem);
        return path == null ? null : tree.getPathBounds(path);
    }

    @Override
    public Component getComponent() {
        return tree;
    }

    @Override
    public void selectModelItem(ModelItem modelItem) {
        TreePath path = treeModel.getPath(modelItem);
        if (path != null) {
            tree.setSelectionPath(path);
        }
    }

    @Override
    public void toggleExpansion(ModelItem modelItem) {
        TreePath path = treeModel.getPath(modelItem);
        if (path == null) {
            return;
        }
        if (tree.isExpanded(path)) {
            tree.collapsePath(path);
        } else {
            tree.expandPath(path);
        }
    }
}
