package com.eviware.soapui.support.swing;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * JTree helpers.
 */
public class TreeUtils {

    /**
     * Expands (or collapses) the node of the path and every node below it.
     */
    public static void expandAll(JTree tree, TreePath path, boolean expand) {
        TreeModel model = tree.getModel();
        Object node = path.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(node); i++) {
            expandAll(tree, path.pathByAddingChild(model.getChild(node, i)), expand);
        }
        if (expand) {
            tree.expandPath(path);
        } else {
            tree.collapsePath(path);
        }
    }

    /**
     * True when the event lies on the expand/collapse handle left of a node.
     */
    public static boolean isLocationInExpandControl(JTree tree, MouseEvent event) {
        TreePath path = tree.getClosestPathForLocation(event.getX(), event.getY());
        if (path == null || tree.getModel().isLeaf(path.getLastPathComponent())) {
            return false;
        }
        Rectangle bounds = tree.getPathBounds(path);
        return bounds != null && event.getY() >= bounds.y && event.getY() < bounds.y + bounds.height
                && event.getX() < bounds.x && event.getX() >= bounds.x - bounds.height - 4;
    }
}
