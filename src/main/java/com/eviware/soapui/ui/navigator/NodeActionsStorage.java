/*
 * Keeps the hover actions of one navigator tree node at a time. loadActions resolves a row index
 * or a tree path to the path's last component. If that component provides navigator actions, it
 * collects the provider's non-null hover action descriptions in index order. Otherwise the stored
 * list becomes empty. Callers then ask containsAction and getActionIcon, which both read the
 * stored list.
 */
package com.eviware.soapui.ui.navigator;

import com.eviware.soapui.support.action.NavigatorActionDescription;
import com.eviware.soapui.support.action.NavigatorActionProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Holds actions from navigator tree node (if there are any provided by underlying model item)
 *
 */
public class NodeActionsStorage {
    private List<NavigatorActionDescription> actions = new ArrayList<>();

    public void clear() {
        actions.clear();
    }

    public boolean containsAction() {
        if (actions.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Only the first stored action's icon is used; with no actions the result is null.
     */
    public Icon getActionIcon() {
        if (actions != null && !actions.isEmpty()) {
            return actions.get(0).getIcon();
        }
        return null;
    }

    /**
     * A null path or a node that is not an action provider gives an empty list.
     */
    private List<NavigatorActionDescription> getNodeActions(TreePath treePath) {
        if (treePath == null) {
            return Collections.emptyList();
        }
        Object treeNode = treePath.getLastPathComponent();
        if (!(treeNode instanceof NavigatorActionProvider actionProvider)) {
            return Collections.emptyList();
        }

        List<NavigatorActionDescription> result = new ArrayList<>();
        // Null descriptions are skipped, so a position in the result can differ from the
        // provider's index: with three actions and the second null, the third ends up at position
        // 1.
        for (int i = 0; i < actionProvider.getNodeHoverActionCount(); i++) {
            NavigatorActionDescription actionDescription = actionProvider.getNodeHoverActionDescription(i);
            if (actionDescription != null) {
                result.add(actionDescription);
            }
        }
        return result;
    }

    private List<NavigatorActionDescription> getNodeActions(JTree tree, int rowIdx) {
        // A negative row such as -1 gives an empty list without consulting the tree.
        if (rowIdx < 0) {
            return Collections.emptyList();
        }
        TreePath pathForRow = tree.getPathForRow(rowIdx);
        List<NavigatorActionDescription> result = getNodeActions(pathForRow);

        return result;
    }

    public void loadActions(JTree tree, int rowIdx) {
        actions.clear();
        // The field is replaced by the newly built list, not filled in place.
        actions = getNodeActions(tree, rowIdx);
    }

    public void loadActions(TreePath treePath) {
        actions.clear();
        actions = getNodeActions(treePath);
    }
}
