/*
 * Builds demonstration tree models filled with generated labelled nodes. generateTreeModel roots a
 * model and recursively adds children, and addChildNode appends a flat batch of nodes under the
 * root.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class TestTreeModel extends DefaultTreeModel {
    public TestTreeModel(TreeNode root) {
        super(root);
    }

    /**
     * Appends 50 nodes labelled "node 0" to "node 49" after the root's existing children, ignoring
     * the selected node, then reloads and always returns true.
     */
    public boolean addChildNode(DefaultMutableTreeNode selectedNode, String leftLabel) {
        MutableTreeNode oldParent = (MutableTreeNode) getRoot();
        final int oldParentChildCount = oldParent.getChildCount();
        for (int i = 0; i < 50; i++) {
            String label = "node " + i;
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(label, true);
            insertNodeInto(node, oldParent, oldParentChildCount + i);
        }
        reload();
        return true;
    }

    /**
     * A node at level n gets n children, each with a level n-1 subtree. Level 4 therefore adds 4 ×
     * (1 + 15) = 64 nodes, and level 0 or below adds none.
     */
    public void generateChildren(DefaultMutableTreeNode parent, String side, int level) {
        if (level <= 0) {
            return;
        }
        final int oldParentChildCount = parent.getChildCount();
        for (int i = 0; i < level; i++) {
            String label = "node " + side + " " + i + "; level = " + level;
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(label, true);
            // Children are inserted after the parent's existing ones, so calling this again on the
            // same parent appends instead of overwriting.
            insertNodeInto(node, parent, oldParentChildCount + i);
            generateChildren(node, side, level - 1);
        }
    }

    public static DefaultTreeModel generateTreeModel(String name) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root node");
        TestTreeModel model = new TestTreeModel(root);
        model.generateChildren(root, name, 4);
        model.reload();
        return model;
    }

}
