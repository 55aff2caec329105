/*
 * Keeps an ordered, mutable list of Swing actions with an optional label and a default action;
 * ActionSupport iterates it to build menus. Separators are stored as SEPARATOR_ACTION entries, so
 * they keep their position among the actions. The default action is a separate reference and need
 * not be in the list. dispatchKeyEvent runs the first enabled action whose accelerator matches a
 * key event.
 */
package com.eviware.soapui.support.action.swing;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class DefaultActionList implements ActionList {

    private final List<Action> actions = new ArrayList<>();
    private final String label;
    private Action defaultAction;

    public DefaultActionList() {
        this(null);
    }

    public DefaultActionList(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getActionCount() {
        return actions.size();
    }

    @Override
    public Action getActionAt(int index) {
        return actions.get(index);
    }

    @Override
    public void addAction(Action action) {
        actions.add(action);
    }

    @Override
    public void addAction(Action action, boolean isDefault) {
        actions.add(action);
        if (isDefault) {
            // A true flag replaces any earlier default; false leaves the current default as it is.
            defaultAction = action;
        }
    }

    @Override
    public void insertAction(Action action, int index) {
        // Index must be from 0 to the current count, as for List.add, or an
        // IndexOutOfBoundsException is thrown.
        actions.add(index, action);
    }

    @Override
    public void addSeparator() {
        actions.add(ActionSupport.SEPARATOR_ACTION);
    }

    @Override
    public Action getDefaultAction() {
        return defaultAction;
    }

    @Override
    public void setDefaultAction(Action action) {
        defaultAction = action;
    }

    @Override
    public boolean hasDefaultAction() {
        return defaultAction != null;
    }

    @Override
    public void performDefaultAction(ActionEvent event) {
        // A missing or disabled default is skipped without any error.
        if (defaultAction != null && defaultAction.isEnabled()) {
            defaultAction.actionPerformed(event);
        }
    }

    @Override
    public void dispatchKeyEvent(KeyEvent event) {
        // The stroke carries the event type, so a KEY_PRESSED Ctrl+S matches an accelerator of
        // "ctrl S" but not a typed or released stroke.
        KeyStroke pressed = KeyStroke.getKeyStrokeForEvent(event);
        for (Action action : actions) {
            if (action != ActionSupport.SEPARATOR_ACTION && action.isEnabled()
                    && pressed.equals(action.getValue(Action.ACCELERATOR_KEY))) {
                action.actionPerformed(new ActionEvent(event.getSource(), ActionEvent.ACTION_PERFORMED, null));
                // The first match in list order wins; the event is consumed so that other handlers
                // ignore it.
                event.consume();
                return;
            }
        }
    }

    @Override
    public Iterator<Action> iterator() {
        return actions.iterator();
    }
}
