package com.eviware.soapui.support.components;

/**
 * A text component whose edits can be undone and redone.
 */
public interface Undoable {

    boolean canUndo();

    boolean canRedo();

    void undo();

    void redo();
}
