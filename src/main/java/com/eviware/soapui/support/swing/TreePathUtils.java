/*
 * Builds a TreePath by following parent links from a node up to its root.
 */
package com.eviware.soapui.support.swing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * TreePath helpers.
 */
public class TreePathUtils {

    /**
     * The path from the root to the node.
     */
    public static TreePath getPath(TreeNode node) {
        List<TreeNode> nodes = new ArrayList<>();
        // Nodes are collected from the node upward and then reversed. For C under B under root A,
        // this gives C, B, A and then A, B, C.
        for (TreeNode current = node; current != null; current = current.getParent()) {
            nodes.add(current);
        }
        Collections.reverse(nodes);
        return new TreePath(nodes.toArray());
    }
}
