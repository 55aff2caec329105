/*
 * Renders each coverage tree cell with the default tree renderer, passing it the display text from
 * ProjectCoverageTreeTableModel instead of the raw node, then picks the icon from the node itself
 * or from the model item it stands for.
 */
package com.eviware.soapui.impl.coverage.panels;

import com.eviware.soapui.impl.coverage.CoverageTreeNode;
import com.eviware.soapui.impl.coverage.tree.ProjectCoverageTreeTableModel;
import com.eviware.soapui.model.ModelItem;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows a node of the coverage tree by its name and the icon of the item it stands for.
 */
public class CoverageElementRenderer extends DefaultTreeCellRenderer {

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        // The text, not the node, goes to the default renderer so that its label shows getText
        // rather than the node's toString.
        super.getTreeCellRendererComponent(tree, ProjectCoverageTreeTableModel.getText(value), selected, expanded, leaf,
                row, hasFocus);
        Icon icon = null;
        if (value instanceof CoverageTreeNode node) {
            icon = node.getIcon();
        }
        // A tree node without its own icon, or a plain coverage object, takes its model item's
        // icon; with no model item the cell shows no icon.
        if (icon == null) {
            ModelItem modelItem = ProjectCoverageTreeTableModel.getModelItem(value);
            icon = modelItem == null ? null : modelItem.getIcon();
        }
        setIcon(icon);
        return this;
    }
}
