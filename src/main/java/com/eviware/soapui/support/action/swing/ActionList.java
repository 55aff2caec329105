package com.eviware.soapui.support.action.swing;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * An ordered list of Swing actions with an optional default action, shown as a menu, a popup or
 * a toolbar. Separators are ActionSupport.SEPARATOR_ACTION entries.
 */
public interface ActionList extends Iterable<Action> {

    String getLabel();

    int getActionCount();

    Action getActionAt(int index);

    void addAction(Action action);

    void addAction(Action action, boolean isDefault);

    void insertAction(Action action, int index);

    void addSeparator();

    Action getDefaultAction();

    void setDefaultAction(Action action);

    boolean hasDefaultAction();

    void performDefaultAction(ActionEvent event);

    /**
     * Performs the enabled action whose accelerator matches the key event; consumes the event
     * when one ran.
     */
    void dispatchKeyEvent(KeyEvent event);
}
