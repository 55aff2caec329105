/*
 * Turns an ActionList into Swing menu content. buildMenu makes a JMenu titled with the list's
 * label and fills it through addActions. addActions walks the list in order: the shared
 * SEPARATOR_ACTION marker becomes a separator, each ActionListAction becomes a submenu built
 * recursively through buildMenu, and any other action becomes a plain item. The popup overload
 * does the same walk. A nested list that is empty yields no submenu, so it leaves no empty entry.
 */
package com.eviware.soapui.support.action.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Puts action lists into menus and popups. A nested action list becomes a submenu.
 */
public final class ActionSupport {

    /**
     * Marker matched by identity (==) here and in DefaultActionList, so only this exact instance
     * becomes a separator; performing it does nothing.
     */
    public static final Action SEPARATOR_ACTION = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
        }
    };

    private ActionSupport() {
    }

    /**
     * A menu of the list's actions, titled with its label; null when the list is empty.
     */
    public static JMenu buildMenu(ActionList actions) {
        // A null list also gives null; the submenu branches below rely on null meaning there is
        // nothing to show.
        if (actions == null || actions.getActionCount() == 0) {
            return null;
        }
        JMenu menu = new JMenu(actions.getLabel());
        addActions(actions, menu);
        return menu;
    }

    public static void addActions(ActionList actions, JMenu menu) {
        for (Action action : actions) {
            if (action == SEPARATOR_ACTION) {
                menu.addSeparator();
            } else if (action instanceof ActionListAction listAction) {
                JMenu subMenu = buildMenu(listAction.getActionList());
                // Null means the nested list was empty, so no empty submenu is added.
                if (subMenu != null) {
                    menu.add(subMenu);
                }
            } else {
                menu.add(action);
            }
        }
    }

    public static void addActions(ActionList actions, JPopupMenu popup) {
        for (Action action : actions) {
            if (action == SEPARATOR_ACTION) {
                popup.addSeparator();
            } else if (action instanceof ActionListAction listAction) {
                // Nested lists still become JMenu submenus inside the popup.
                JMenu subMenu = buildMenu(listAction.getActionList());
                if (subMenu != null) {
                    popup.add(subMenu);
                }
            } else {
                popup.add(action);
            }
        }
    }

    /**
     * An entry that stands for a nested list of actions (a submenu).
     */
    public static class ActionListAction extends AbstractAction {

        private final ActionList actionList;

        public ActionListAction(ActionList actionList) {
            super(actionList.getLabel());
            this.actionList = actionList;
        }

        public ActionList getActionList() {
            return actionList;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Choosing the submenu entry itself runs the nested list's default action.
            actionList.performDefaultAction(e);
        }
    }
}
