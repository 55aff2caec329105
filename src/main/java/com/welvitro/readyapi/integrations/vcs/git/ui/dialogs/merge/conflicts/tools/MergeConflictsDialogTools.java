package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.tools;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.algorithm.MergeState;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component.TreeType;

/**
 * Helpers of the merge conflicts dialog.
 */
public final class MergeConflictsDialogTools {
    private MergeConflictsDialogTools() {
    }

    /**
     * The tree a row's result value comes from: the local tree for a row resolved with ours, the
     * remote tree for theirs, and the result tree itself while the row is unresolved.
     */
    public static TreeType getMergeSourceTreeType(MergeState mergeState) {
        if (mergeState == null) {
            return TreeType.RESULT;
        }
        return switch (mergeState) {
            case OURS -> TreeType.LOCAL;
            case THEIRS -> TreeType.REMOTE;
            case NONE -> TreeType.RESULT;
        };
    }
}
