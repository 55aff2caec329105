package com.eviware.soapui.impl.wsdl.refactoring.dnd;

import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;

import java.awt.Point;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A meta model tree of the message transformation panel as a drag source or drop target: finds
 * the meta model node under a point.
 */
public class MetaModelDragAndDropable {
    private final JTree tree;

    public MetaModelDragAndDropable(JTree tree) {
        this.tree = tree;
    }

    public JTree getComponent() {
        return tree;
    }

    /**
     * The meta model whose node is at the point, or null when there is none.
     */
    public MetaModel getModelAt(Point point) {
        TreePath path = tree.getPathForLocation(point.x, point.y);
        if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode node)) {
            return null;
        }
        return node.getUserObject() instanceof MetaModel model ? model : null;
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
