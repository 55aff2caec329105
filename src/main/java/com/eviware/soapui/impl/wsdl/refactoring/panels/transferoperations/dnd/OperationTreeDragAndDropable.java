package com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations.dnd;

import java.awt.Point;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree of the transfer operations panel as a drag source or drop target: finds the operation
 * of the given type under a point.
 */
public abstract class OperationTreeDragAndDropable<T> {
    private final JTree tree;
    private final Class<T> itemType;

    protected OperationTreeDragAndDropable(JTree tree, Class<T> itemType) {
        this.tree = tree;
        this.itemType = itemType;
    }

    public JTree getComponent() {
        return tree;
    }

    /**
     * The operation whose node is at the point, or null when there is none.
     */
    public T getItemAt(Point point) {
        TreePath path = tree.getPathForLocation(point.x, point.y);
        if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode)) {
            return null;
        }
        Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        return itemType.isInstance(userObject) ? itemType.cast(userObject) : null;
    }

    /**
     * Selects the node at the point, as a hover mark while dragging.
     */
    public void selectAt(Point point) {
        TreePath path = tree.getPathForLocation(point.x, point.y);
        if (path != null) {
            tree.setSelectionPath(path);
        }
    }
}
