/*
 * Subclasses supply each row's actions. A double-click runs the default action, and the popup
 * trigger selects the row and opens a menu of its actions. Events whose source is not a JTable are
 * ignored.
 */
package com.eviware.soapui.support.swing;

import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionSupport;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Runs the default action of a table row on double-click and shows the row's actions as a
 * popup menu on the popup trigger.
 */
public abstract class AbstractTableMouseListener extends MouseAdapter {

    /**
     * The actions of the row, or null when it has none.
     */
    protected abstract ActionList getActionsForRow(JTable table, int row);

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() < 2 || !(e.getSource() instanceof JTable)) {
            return;
        }
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        // rowAtPoint gives -1 outside all rows, and getActionsForRow is then never called.
        ActionList actions = row < 0 ? null : getActionsForRow(table, row);
        if (actions != null && actions.hasDefaultAction()) {
            // The event's source is the table, and it carries no command string.
            actions.performDefaultAction(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, null));
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The trigger is checked on both press and release because platforms differ on which of
        // them is the popup trigger.
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger() || !(e.getSource() instanceof JTable)) {
            return;
        }
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        if (row < 0) {
            return;
        }
        // Selecting the row first makes the selection match the row whose actions are shown.
        table.setRowSelectionInterval(row, row);
        ActionList actions = getActionsForRow(table, row);
        // An empty action list shows no menu at all.
        if (actions != null && actions.getActionCount() > 0) {
            JPopupMenu popup = new JPopupMenu();
            ActionSupport.addActions(actions, popup);
            popup.show(table, e.getX(), e.getY());
        }
    }
}
