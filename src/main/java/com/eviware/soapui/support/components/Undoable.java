package com.eviware.soapui.support.components;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * A text component whose edits can be undone and redone.
 */
public interface Undoable {

    boolean canUndo();

    boolean canRedo();

    void undo();

    void redo();

    /**
     * Records the component's edits in a new undo manager and binds Ctrl/Cmd+Z and Ctrl/Cmd+Y to
     * the component's undo and redo.
     */
    static <T extends JTextComponent & Undoable> UndoManager install(T component) {
        UndoManager undoManager = new UndoManager();
        component.getDocument().addUndoableEditListener(undoManager);
        int menuMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
        component.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, menuMask), "undo");
        component.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, menuMask), "redo");
        component.getActionMap().put("undo", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                component.undo();
            }
        });
        component.getActionMap().put("redo", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                component.redo();
            }
        });
        return undoManager;
    }
}
