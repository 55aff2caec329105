package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component;

import javax.swing.tree.TreeNode;

/**
 * Told what the user does in the merge conflict trees.
 */
public interface TreeMergeActionListener {
    /**
     * The user asked to take the given node of the source tree into the result.
     */
    void mergeNodeEvent(MergeConflictTree currentSourceTree, TreeNode selectedTreeNode, int currentRow);

    /**
     * The user selected a row in one of the trees; the other trees already show the same row.
     */
    void onTreeRowSelection(MergeConflictTree currentSourceTree, int selectedRow);
}
