package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm.MergeState;

/**
 * A node of a merge comparison tree: one element as it stands on the side the node shows, with the
 * merge state that its row shares across the local, result and remote trees.
 */
public interface MergeTreeNode {
    /**
     * The element's name on the shown side; null when that side has no such element.
     */
    String getName();

    /**
     * The element's text value on the shown side; null for containers and missing elements.
     */
    String getValue();

    /**
     * True for elements that hold other elements rather than a value.
     */
    boolean isContainerNode();

    /**
     * True when the local and remote sides disagree on this element.
     */
    boolean isConflict();

    MergeState getMergeState();
}
