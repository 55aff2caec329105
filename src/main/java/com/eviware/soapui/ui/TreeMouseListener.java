package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.ActionListBuilderProvider;
import com.eviware.soapui.support.action.swing.ActionSupport;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * The mouse of the navigator tree: a right click shows the actions of the clicked item (or of all
 * selected items when it is one of several) in a popup menu; a double click performs the item's
 * default action.
 */
public class TreeMouseListener extends MouseAdapter {
    private final NavigatorTree tree;
    private final ActionListBuilderProvider actionListBuilderProvider;
    private final Navigator navigator;

    public TreeMouseListener(NavigatorTree tree, ActionListBuilderProvider actionListBuilderProvider, Navigator navigator) {
        this.tree = tree;
        this.actionListBuilderProvider = actionListBuilderProvider;
        this.navigator = navigator;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path != null && path.getLastPathComponent() instanceof SoapUITreeNode node) {
            ActionList actions = actionListBuilderProvider.getActionListBuilder(node.getModelItem()).buildActionList(node.getModelItem());
            if (actions.hasDefaultAction()) {
                actions.performDefaultAction(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, null));
            } else {
                // Without a default action the double click opens the item's editor, if it has one.
                UISupport.showDesktopPanel(node.getModelItem());
            }
        }
    }

    private void showPopup(MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null || !(path.getLastPathComponent() instanceof SoapUITreeNode node)) {
            return;
        }
        if (!tree.isPathSelected(path)) {
            if (navigator.isMultiSelectMode()) {
                tree.addSelectionPath(path);
            } else {
                tree.setSelectionPath(path);
            }
        }
        showPopup(tree, actionListBuilderProvider.getActionListBuilder(node.getModelItem()), e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Shows the actions of the selected items in a popup at the given place.
     */
    public void showPopup(JTree tree, ActionListBuilder actionListBuilder, Component invoker, int x, int y) {
        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null || paths.length == 0) {
            return;
        }
        List<ModelItem> items = new ArrayList<>();
        for (TreePath path : paths) {
            items.add(((SoapUITreeNode) path.getLastPathComponent()).getModelItem());
        }
        ActionList actions = items.size() == 1
                ? actionListBuilder.buildActionList(items.get(0))
                : actionListBuilder.buildMultiActionList(items.toArray(new ModelItem[0]));
        if (actions.getActionCount() == 0) {
            return;
        }
        JPopupMenu popup = new JPopupMenu(actions.getLabel());
        ActionSupport.addActions(actions, popup);
        popup.show(invoker, x, y);
    }
}
