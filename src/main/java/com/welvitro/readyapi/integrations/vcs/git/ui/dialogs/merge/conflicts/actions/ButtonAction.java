package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.actions;

/**
 * The commands of the merge-conflict dialog's button bar.
 */
public enum ButtonAction {
    GOTO_PREVIOUS_COFLICT,
    GOTO_NEXT_COFLICT,
    MERGE_ALL_FROM_LOCAL,
    MERGE_CURRENT_FROM_LOCAL_AND_GOTO_FORWARD,
    MERGE_CURRENT_FROM_REMOTE_AND_GOTO_FORWARD,
    MERGE_ALL_FROM_REMOTE,
    UNDO,
    REDO
}
