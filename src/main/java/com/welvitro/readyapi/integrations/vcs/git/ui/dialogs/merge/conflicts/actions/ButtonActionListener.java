package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.actions;

/**
 * Told which merge button was pressed.
 */
public interface ButtonActionListener {
    void onButtonAction(ButtonAction buttonAction);
}
