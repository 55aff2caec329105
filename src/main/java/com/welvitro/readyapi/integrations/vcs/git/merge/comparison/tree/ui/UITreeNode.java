package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui;

/**
 * A node shown in one of the trees of the merge conflicts dialog. Its mode tells which side of the
 * merge the tree shows.
 */
public interface UITreeNode {
    enum Mode {
        /**
         * The local version.
         */
        OURS,
        /**
         * The remote version.
         */
        THEIRS,
        /**
         * The merge result.
         */
        RESULT
    }

    Mode getMode();

    /**
     * The value the node has on its side; null when it has none.
     */
    String getValue();
}
