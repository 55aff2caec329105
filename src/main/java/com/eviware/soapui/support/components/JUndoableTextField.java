/*
 * Wraps the Swing UndoManager returned by Undoable.install and exposes it through the Undoable
 * methods, so callers can query and trigger undo and redo on this text field.
 */
package com.eviware.soapui.support.components;

import javax.swing.JTextField;
import javax.swing.undo.UndoManager;

/**
 * A JTextField that records its edits, undone with Ctrl/Cmd+Z and redone with Ctrl/Cmd+Y.
 */
public class JUndoableTextField extends JTextField implements Undoable {
    private final UndoManager undoManager;

    public JUndoableTextField() {
        this("");
    }

    public JUndoableTextField(String text) {
        super(text);
        // Undoable.install runs only after super(text) has set the initial text, so that text is
        // already in place before the manager exists.
        undoManager = Undoable.install(this);
    }

    public boolean canUndo() {
        return undoManager.canUndo();
    }

    public boolean canRedo() {
        return undoManager.canRedo();
    }

    public void undo() {
        // UndoManager.undo throws CannotUndoException when there is nothing to undo, so this check
        // turns an extra undo into a no-op; redo is guarded the same way.
        if (undoManager.canUndo()) {
            undoManager.undo();
        }
    }

    public void redo() {
        if (undoManager.canRedo()) {
            undoManager.redo();
        }
    }
}
