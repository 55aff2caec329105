package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.internal;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm.MergeState;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.UITreeNode;

import javax.swing.Icon;

/**
 * The part of a compared node that the three trees of the merge dialog share: one instance stands
 * behind the local, result and remote node of a row, so resolving the row in any of them is seen by
 * all three.
 */
public abstract class InternalMergeNode {
    private MergeState mergeState = MergeState.NONE;

    public MergeState getMergeState() {
        return mergeState;
    }

    /**
     * Takes the given side into the result. NONE leaves the result as it is.
     */
    public void resolve(MergeState mergeState) {
        this.mergeState = mergeState;
        applyResolution(mergeState);
    }

    /**
     * Puts the chosen side into the result.
     */
    protected abstract void applyResolution(MergeState mergeState);

    /**
     * True when the local and remote sides disagree.
     */
    public abstract boolean isConflict();

    /**
     * True when the node holds other nodes rather than a value.
     */
    public abstract boolean isContainerNode();

    /**
     * The icon of the node as it stands on the given side; null when that side's kind of node has
     * no icon.
     */
    public abstract Icon getIcon(UITreeNode.Mode mode);

    /**
     * True when the given side has the node.
     */
    public abstract boolean exists(UITreeNode.Mode mode);
}
