package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.internal.InternalMergeNode;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.BaseUIMergeTreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Knows which rows of the merge trees are conflicts and which tree each conflict row takes its
 * result from. Rows are those of the result tree as it is shown now; the three trees are kept
 * expanded alike, so a row number means the same node in each of them. What was merged is kept per
 * node, so it survives rows moving when a branch is collapsed or expanded.
 */
public class ConflictsStateManager {
    private final MergeConflictTree rowTree;
    private final Map<InternalMergeNode, TreeType> mergeSources = new HashMap<>();

    public ConflictsStateManager(MergeConflictTree rowTree) {
        this.rowTree = rowTree;
    }

    /**
     * The rows showing a conflict, in ascending order.
     */
    public Set<Integer> getConflictRows() {
        Set<Integer> rows = new TreeSet<>();
        int rowCount = rowTree.getRowCount();
        for (int row = 0; row < rowCount; row++) {
            if (rowTree.getObjectNode(row) instanceof BaseUIMergeTreeNode<?> uiNode && uiNode.isConflict()) {
                rows.add(row);
            }
        }
        return rows;
    }

    public List<Integer> getConflictsRowsSortedList() {
        return new ArrayList<>(getConflictRows());
    }

    /**
     * Records that the row's result now comes from the given tree.
     */
    public void mergeFrom(int row, TreeType treeType) {
        InternalMergeNode node = getInternalNode(row);
        if (node != null) {
            mergeSources.put(node, treeType);
        }
    }

    /**
     * The tree the row's result comes from; RESULT while nothing was merged into it.
     */
    public TreeType getMergeResultType(int row) {
        InternalMergeNode node = getInternalNode(row);
        return node == null ? TreeType.RESULT : mergeSources.getOrDefault(node, TreeType.RESULT);
    }

    private InternalMergeNode getInternalNode(int row) {
        return rowTree.getObjectNode(row) instanceof BaseUIMergeTreeNode<?> uiNode ? uiNode.getInternalNode() : null;
    }
}
