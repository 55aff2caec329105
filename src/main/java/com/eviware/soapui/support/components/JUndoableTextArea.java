package com.eviware.soapui.support.components;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

/**
 * A JTextArea that records its edits, undone with Ctrl/Cmd+Z and redone with Ctrl/Cmd+Y.
 */
public class JUndoableTextArea extends JTextArea implements Undoable {
    private final UndoManager undoManager = new UndoManager();

    public JUndoableTextArea() {
        this("");
    }

    public JUndoableTextArea(String text) {
        super(text);
        getDocument().addUndoableEditListener(undoManager);
        int menuMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, menuMask), "undo");
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, menuMask), "redo");
        getActionMap().put("undo", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                undo();
            }
        });
        getActionMap().put("redo", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                redo();
            }
        });
    }

    public boolean canUndo() {
        return undoManager.canUndo();
    }

    public boolean canRedo() {
        return undoManager.canRedo();
    }

    public void undo() {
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
