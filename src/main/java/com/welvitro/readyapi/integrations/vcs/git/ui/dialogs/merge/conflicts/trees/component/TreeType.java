package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.ui.UITreeNode;

/**
 * The three trees of the merge conflicts dialog, left to right, with the side each one shows.
 */
public enum TreeType {
    LOCAL("Local", UITreeNode.Mode.OURS),
    RESULT("Result", UITreeNode.Mode.RESULT),
    REMOTE("Remote", UITreeNode.Mode.THEIRS);

    private final String title;
    private final UITreeNode.Mode mode;

    TreeType(String title, UITreeNode.Mode mode) {
        this.title = title;
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The side of the merge whose nodes this tree holds.
     */
    public UITreeNode.Mode getMode() {
        return mode;
    }
}
