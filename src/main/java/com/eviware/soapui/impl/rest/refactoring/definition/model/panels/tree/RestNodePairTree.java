package com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * One of the two trees of the REST refactoring wizard: the old service (source) or the new
 * definition (destination). Each knows the tree beside it so that both repaint together.
 */
public class RestNodePairTree<SRC, DEST> extends JTree {
    private final boolean source;
    protected RestNodePairTree<DEST, SRC> pairedTree;

    public RestNodePairTree(TreeModel model, boolean source) {
        super(model);
        this.source = source;
        setRootVisible(true);
        setShowsRootHandles(true);
    }

    public boolean isSource() {
        return source;
    }

    public RestNodePairTree<DEST, SRC> getPairedTree() {
        return pairedTree;
    }

    /**
     * The path of the node that holds the given object, or null when no node does.
     */
    public TreePath findPath(Object userObject) {
        Object root = getModel().getRoot();
        if (!(root instanceof DefaultMutableTreeNode) || userObject == null) {
            return null;
        }
        java.util.Enumeration<TreeNode> nodes = ((DefaultMutableTreeNode) root).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (node.getUserObject() == userObject) {
                return new TreePath(node.getPath());
            }
        }
        return null;
    }

    public void expandAll() {
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }
}
