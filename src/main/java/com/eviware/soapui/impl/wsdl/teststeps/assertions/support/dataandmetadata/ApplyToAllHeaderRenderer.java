/*
 * Header renderer that turns a click on its column header into "set this column for every node". A
 * header mouse listener matches the clicked column by model index, clicks the shared check box,
 * then asks the subclass to copy the new state down the tree from its root. Subclasses supply the
 * root and the per-node rules through the abstract hooks. setInitialSelection is a separate path
 * that checks the box and seeds the nodes through the init hooks. It does not call
 * onSelectionChange and repaints only the header.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

import com.eviware.soapui.support.editor.views.xml.outline.support.AbstractOutlineTreeTable;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Responsible for tree table header: it adds a column checkbox and
 * a mouse listener that swaps the state of all checkboxes
 */

abstract class ApplyToAllHeaderRenderer extends ApplyToAllEmptyStateHeaderRenderer {
    private final AbstractOutlineTreeTable treeTable;
    private final JTableHeader header;
    private final TableColumnModel columnModel;
    private final int treeColumnIndex;
    /**
     * Read by subclasses to skip nodes that have no matching element in the content.
     */
    private final boolean ignoreNonExistentNodes;

    ApplyToAllHeaderRenderer(TableCellSize size, AbstractOutlineTreeTable treeTable,
                             int treeColumnIndex, boolean ignoreNonExistentNodes) {
        super(size);
        this.treeTable = treeTable;
        header = treeTable.getTableHeader();
        columnModel = treeTable.getColumnModel();
        this.treeColumnIndex = treeColumnIndex;
        this.ignoreNonExistentNodes = ignoreNonExistentNodes;

        // The listener is attached in the constructor, so each instance adds one more listener to
        // the table header.
        header.addMouseListener(new MouseHandler());
    }

    /**
     * Hook called after a header toggle with the new check box state; it does nothing by default.
     */
    protected void onSelectionChange(boolean selection) {
    }

    private class MouseHandler extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            int col = header.columnAtPoint(e.getPoint());
            TableColumn column = columnModel.getColumn(col);
            // The view column is mapped to its model index, so the match still holds after columns
            // are moved.
            if (column.getModelIndex() == treeColumnIndex)
                toggleAll();
        }
    }

    /**
     * The three abstract hooks that follow split work between one node and a recursive walk; the
     * shown subclass walks children depth-first.
     */
    protected abstract void initTreeNodeSelected(OutlineTreeNode node);

    protected abstract void setChildrenSelected(OutlineTreeNode parent);

    protected abstract void initChildrenSelected(OutlineTreeNode parent);

    protected abstract OutlineTreeNode getRootNode();

    public int getTreeColumnIndex() {
        return treeColumnIndex;
    }

    private void toggleAll() {
        // doClick flips the check box first, so setChildrenSelected and onSelectionChange both
        // read the new state.
        checkBox.doClick();
        setChildrenSelected(getRootNode());
        header.repaint();
        // Both header and table are repainted because the check box and the cell values below it
        // changed.
        treeTable.repaint();
        onSelectionChange(checkBox.isSelected());
    }

    /**
     * Always selects, never clears, and leaves onSelectionChange uncalled, unlike a header click.
     */
    public void setInitialSelection() {
        checkBox.setSelected(true);
        initChildrenSelected(getRootNode());
        header.repaint();
    }

    protected boolean isIgnoreNonExistentNodes() {
        return ignoreNonExistentNodes;
    }
}
