/*
 * Renders the name column of the conditional matching tree table. Each row's colors come from the
 * table's selection and hover state, not from the tree's own selection. Row styles are applied
 * first and duplicate styles last, so a name shared with a sibling is drawn in red over any row
 * color.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ConditionalMatchingTreeCellRenderer extends DefaultTreeCellRenderer {

    private static final int NAME_COLUMN = 0;
    private final ConditionalMatchingTreeTable treeTable;

    public ConditionalMatchingTreeCellRenderer(ConditionalMatchingTreeTable treeTable) {
        this.treeTable = treeTable;
        setOpaque(true);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // The base call sets icons and state; the text, border and colors it sets are then
        // replaced below.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        Node currentNode = (Node) value;

        setText(currentNode.getDataModel().getName());
        setBorder(null);

        applyRowStyles(row);
        applyDuplicateStyles(currentNode);

        return this;
    }

    private void applyRowStyles(int row) {
        // Selection and hover are read from the tree table by row index; the selected argument is
        // not used for coloring.
        boolean isSelected = treeTable.isRowSelected(row);
        boolean isHoveredRow = row == treeTable.getHoveredRowIndex();
        boolean isHoveredCell = isHoveredRow && treeTable.getHoveredColumnIndex() == NAME_COLUMN;

        Color background = getBackgroundColor(row, isSelected, isHoveredRow, isHoveredCell);
        Color foreground = getForegroundColor(isSelected, isHoveredRow, isHoveredCell);

        setAllBackgrounds(background);
        setAllForegrounds(foreground);
    }

    private Color getBackgroundColor(int row, boolean isSelected, boolean isHoveredRow, boolean isHoveredCell) {
        // Checks run from most to least specific: selected and hovered in the name cell, then
        // selected, then hovered anywhere in the row, then striping. Example: unselected,
        // unhovered row 3 is odd, so it gets the alternate row background.
        if (isSelected && isHoveredCell) {
            return UIManager.getColor("Table.selectedCell.background");
        } else if (isSelected) {
            return UIManager.getColor("Table.selectionBackground");
        } else if (isHoveredRow) {
            return UIManager.getColor("Table.hovered.background");
        } else {
            return row % 2 == 0 ?
                    UIManager.getColor("Table.background") :
                    UIManager.getColor("Table.alternateRow.background");
        }
    }

    private Color getForegroundColor(boolean isSelected, boolean isHoveredRow, boolean isHoveredCell) {
        if (isSelected && isHoveredCell) {
            return UIManager.getColor("Table.selectedCell.foreground");
        } else if (isSelected) {
            return UIManager.getColor("Table.selectionForeground");
        } else if (isHoveredRow) {
            return UIManager.getColor("Table.hovered.foreground");
        } else {
            return UIManager.getColor("Table.foreground");
        }
    }

    /**
     * All three color slots get the same value, so the base renderer's own selection handling
     * cannot paint the cell in another color.
     */
    private void setAllBackgrounds(Color color) {
        setBackground(color);
        setBackgroundNonSelectionColor(color);
        setBackgroundSelectionColor(color);
    }

    private void setAllForegrounds(Color color) {
        setForeground(color);
        setTextNonSelectionColor(color);
        setTextSelectionColor(color);
    }

    private void applyDuplicateStyles(Node node) {
        if (isDuplicate(node)) {
            setAllForegrounds(Color.RED);
            setToolTipText("Parameter name is duplicated");
        } else {
            // Cleared because this one renderer is returned for every row, so the warning must not
            // carry over to the next name.
            setToolTipText(null);
        }
    }

    private boolean isDuplicate(Node node) {
        Node parent = (Node) node.getParent();
        // The root has no parent, so it is never marked as a duplicate.
        if (parent == null) {
            return false;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            Node sibling = (Node) parent.getChildAt(i);
            // The identity check skips the node itself; names are compared exactly with equals, so
            // names that differ only in case do not count as duplicates.
            if (sibling != node && sibling.getDataModel().getName().equals(node.getDataModel().getName())) {
                return true;
            }
        }
        return false;
    }
}
