package com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts;

import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.merge.conflicts.trees.component.TreeType;

import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTree;

/**
 * Keyboard shortcuts of the merge conflicts dialog, on each of its trees:
 * F7 / Alt+Down next conflict, Shift+F7 / Alt+Up previous conflict,
 * Alt+Left / Alt+Right merge the selected conflict from the local / remote side and go on,
 * Ctrl+Alt+Left / Ctrl+Alt+Right merge all conflicts from the local / remote side,
 * Ctrl+1, Ctrl+2, Ctrl+3 focus the local, result and remote tree.
 */
class MergeConflictPanelKeyAdapter extends KeyAdapter {
    private static final int ALT = InputEvent.ALT_DOWN_MASK;
    private static final int CTRL = InputEvent.CTRL_DOWN_MASK;
    private static final int SHIFT = InputEvent.SHIFT_DOWN_MASK;

    private MergeConflictsDialog dialog;

    MergeConflictPanelKeyAdapter(MergeConflictsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
        if (dialog == null) {
            return;
        }
        int modifiers = keyEvent.getModifiersEx() & (ALT | CTRL | SHIFT);
        int keyCode = keyEvent.getKeyCode();
        boolean handled = true;
        if ((keyCode == KeyEvent.VK_F7 && modifiers == 0) || (keyCode == KeyEvent.VK_DOWN && modifiers == ALT)) {
            dialog.gotoNextConflict();
        } else if ((keyCode == KeyEvent.VK_F7 && modifiers == SHIFT) || (keyCode == KeyEvent.VK_UP && modifiers == ALT)) {
            dialog.gotoPreviousConflict();
        } else if (keyCode == KeyEvent.VK_LEFT && modifiers == ALT) {
            mergeSelectedConflict(keyEvent, TreeType.LOCAL);
        } else if (keyCode == KeyEvent.VK_RIGHT && modifiers == ALT) {
            mergeSelectedConflict(keyEvent, TreeType.REMOTE);
        } else if (keyCode == KeyEvent.VK_LEFT && modifiers == (CTRL | ALT)) {
            dialog.mergeAllFrom(TreeType.LOCAL);
        } else if (keyCode == KeyEvent.VK_RIGHT && modifiers == (CTRL | ALT)) {
            dialog.mergeAllFrom(TreeType.REMOTE);
        } else if (keyCode == KeyEvent.VK_1 && modifiers == CTRL) {
            dialog.focusTree(TreeType.LOCAL);
        } else if (keyCode == KeyEvent.VK_2 && modifiers == CTRL) {
            dialog.focusTree(TreeType.RESULT);
        } else if (keyCode == KeyEvent.VK_3 && modifiers == CTRL) {
            dialog.focusTree(TreeType.REMOTE);
        } else {
            handled = false;
        }
        if (handled) {
            keyEvent.consume();
        }
    }

    /**
     * Only a conflict row is merged; on any other row the keys do nothing, as the buttons are
     * disabled there.
     */
    private void mergeSelectedConflict(KeyEvent keyEvent, TreeType source) {
        if (keyEvent.getSource() instanceof JTree tree && dialog.isConflictRow(tree.getLeadSelectionRow())) {
            dialog.mergeCurrentFrom(source);
        }
    }

    void release() {
        dialog = null;
    }
}
