/*
 * A password field that starts masked, handles the platform menu-key shortcuts for undo, redo,
 * cut, copy and paste itself, and registers itself as the undoable-edit listener of its own
 * document and as its own focus listener. Toggling masking also toggles the Swing client property
 * that allows cut and copy, so the two change together.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.ready.ReadyApiEditorComponent;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.welvitro.ready.ui.components.designkit.tables.SBPasswordCell;
import com.welvitro.ready.ui.components.designkit.textfield.SBPasswordField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

public class JUndoablePasswordField extends JPasswordField implements Undoable, UndoableEditListener, FocusListener, ReadyApiEditorComponent {
    /**
     * Masking character used whenever setHidePassword(true) is in effect, including right after
     * construction.
     */
    private static final char PASSWORD_ECHO_CHAR = '*';

    public JUndoablePasswordField() {
        init();
    }

    private void init() {
        // Runs first so a new field is masked, with cut and copy turned off, before any text can
        // arrive.
        setHidePassword(true);
        getDocument().addUndoableEditListener(this);
        addFocusListener(this);
        setMinimumSize(new Dimension(50, 50));
        // Each branch compares the pressed keystroke with the one UISupport builds for a 'menu'
        // key combination. A match calls the matching method and consumes the event. Any other key
        // returns before consume, so ordinary typing and other listeners are left untouched.
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (KeyStroke.getKeyStrokeForEvent(e).equals(UISupport.getKeyStroke("menu Z"))) {
                    undo();
                } else if (KeyStroke.getKeyStrokeForEvent(e).equals(UISupport.getKeyStroke("menu Y"))) {
                    redo();
                } else if (KeyStroke.getKeyStrokeForEvent(e).equals(UISupport.getKeyStroke("menu X"))) {
                    cut();
                } else if (KeyStroke.getKeyStrokeForEvent(e).equals(UISupport.getKeyStroke("menu C"))) {
                    copy();
                } else if (KeyStroke.getKeyStrokeForEvent(e).equals(UISupport.getKeyStroke("menu V"))) {
                    paste();
                } else {
                    return;
                }
                e.consume();
            }
        });

        // Uses exact class comparison, not instanceof. Only those two classes keep their own font;
        // this class and any other subclass get the shared text-field font.
        if (!getClass().equals(SBPasswordField.class) && !getClass().equals(SBPasswordCell.class)) {
            setFont(UISupport.getTextFieldFont());
        }
    }

    /**
     * Is there anything to undo for this field.
     */
    @Override
    public boolean canUndo() {
        return false;
    }

    /**
     * Is there anything to redo for this field.
     */
    @Override
    public boolean canRedo() {
        return false;
    }

    @Override
    public Component getFocusOwner() {
        return null;
    }

    @Override
    public ActionList getEditMenuActions() {
        return null;
    }

    @Override
    public void focusGained(FocusEvent e) {
        return;
    }

    @Override
    public void focusLost(FocusEvent e) {
        return;
    }

    @Override
    public void undoableEditHappened(UndoableEditEvent e) {
        return;
    }

    @Override
    public void undo() {
        return;
    }

    @Override
    public void redo() {
        return;
    }

    @Override
    public JPopupMenu getPopupMenu() {
        return null;
    }

    /**
     * Sets visibility of field.
     *
     * @param hidePassword value of visibility
     */
    public void setHidePassword(boolean hidePassword) {
        // disable copy/cut if password is hidden
        putClientProperty("JPasswordField.cutCopyAllowed", !hidePassword);

        if (hidePassword) {
            setEchoChar(PASSWORD_ECHO_CHAR);
        } else {
            // An echo character of zero makes JPasswordField show the typed characters as they
            // are.
            setEchoChar((char) 0);
        }
    }
}
