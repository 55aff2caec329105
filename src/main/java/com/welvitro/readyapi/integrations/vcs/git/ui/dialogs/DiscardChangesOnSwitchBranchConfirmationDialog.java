/*
 * Builds the confirmation dialog shown before a branch switch that would discard uncommitted
 * changes, with a subtitle warning that they cannot be restored.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs;

/**
 * Asks before uncommitted changes are dropped to switch to another branch.
 */
public class DiscardChangesOnSwitchBranchConfirmationDialog {
    private static final String TITLE = "Discard Changes";
    private static final String QUESTION = "The project has uncommitted changes. Discard them and switch the branch?";
    private static final String SUB_TITLE = "Discarded changes cannot be restored.";
    private static final String CONFIRM = "Discard and Switch";

    /**
     * Builds a new dialog from the fixed texts above on each call.
     */
    public static ConfirmationDialog build() {
        return new ConfirmationDialog.ConfirmationDialogBuilder(TITLE, QUESTION, CONFIRM)
                .withSubTitleField(SUB_TITLE)
                .build();
    }
}
