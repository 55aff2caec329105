package com.eviware.soapui.ready;

import com.eviware.soapui.support.action.swing.ActionList;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * An editor field that the Edit menu works on: the component that has the focus, the edit
 * actions it offers and its popup menu.
 */
public interface ReadyApiEditorComponent {

    Component getFocusOwner();

    ActionList getEditMenuActions();

    JPopupMenu getPopupMenu();
}
