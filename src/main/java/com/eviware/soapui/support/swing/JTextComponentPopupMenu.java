/*
 * Instances come only from the static add, which installs one when the component has no popup
 * menu. Each action calls the matching method on the component. Just before the menu opens, the
 * listener enables items from the current selection, editability and document length.
 */
package com.eviware.soapui.support.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

/**
 * The Cut, Copy, Paste and Select All popup menu of a text component, with each item enabled
 * only when it can be used.
 */
public class JTextComponentPopupMenu extends JPopupMenu implements PopupMenuListener {
    private final JTextComponent textComponent;
    private final AbstractAction cutAction;
    private final AbstractAction copyAction;
    private final AbstractAction pasteAction;
    private final AbstractAction selectAllAction;

    /**
     * Private, so a menu is only made through add, bound to the one component it edits.
     */
    private JTextComponentPopupMenu(JTextComponent textComponent) {
        this.textComponent = textComponent;
        cutAction = add("Cut", textComponent::cut);
        copyAction = add("Copy", textComponent::copy);
        pasteAction = add("Paste", textComponent::paste);
        addSeparator();
        selectAllAction = add("Select All", textComponent::selectAll);
        addPopupMenuListener(this);
    }

    /**
     * Adding the action creates its menu item. The action is returned so the listener can enable
     * or disable the item later.
     */
    private AbstractAction add(String name, Runnable job) {
        AbstractAction action = new AbstractAction(name) {
            @Override
            public void actionPerformed(ActionEvent e) {
                job.run();
            }
        };
        add(action);
        return action;
    }

    /**
     * Gives the component the menu, unless it already has a popup menu, and returns the
     * component's popup menu.
     */
    public static JPopupMenu add(JTextComponent textComponent) {
        if (textComponent.getComponentPopupMenu() == null) {
            textComponent.setComponentPopupMenu(new JTextComponentPopupMenu(textComponent));
        }
        // This may be a menu the component already had, not one of this class.
        return textComponent.getComponentPopupMenu();
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // The selection is empty when start equals end. For example, a caret at 3 with nothing
        // selected gives 3 == 3, which disables Cut and Copy.
        boolean hasSelection = textComponent.getSelectionStart() != textComponent.getSelectionEnd();
        cutAction.setEnabled(hasSelection && textComponent.isEditable());
        copyAction.setEnabled(hasSelection);
        // Paste is enabled whatever the clipboard holds.
        pasteAction.setEnabled(textComponent.isEditable());
        selectAllAction.setEnabled(textComponent.getDocument().getLength() > 0);
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
