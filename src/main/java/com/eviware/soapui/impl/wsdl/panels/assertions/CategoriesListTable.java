/*
 * Shows the categories as a single-column table with no header, and sends every selection request
 * through a custom single-selection model that asks canSelect first. The selectable flag and the
 * list of selectable indexes decide together which rows can be chosen, and changing either one
 * drops a selection that no longer fits. One mouse adapter passes the row under the pointer to the
 * shared renderer, or -1 once the pointer leaves the table.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The category list of the add-assertion dialog: a one-column table without header where only
 * the rows listed as selectable can be chosen, and nothing at all while it is not selectable.
 */
public class CategoriesListTable extends JTable {
    private static final long serialVersionUID = 1L;

    private final CategoryListRenderer renderer = new CategoryListRenderer();
    private boolean selectable = true;
    /**
     * Starts empty, so no row can be selected until setSelectableIndexes or resetSelectableIndexes
     * is called, even though selectable is true.
     */
    private List<Integer> selectableIndexes = new ArrayList<>();

    public CategoriesListTable(AssertionCategoriesTableModel model) {
        super(model);
        setTableHeader(null);
        setShowGrid(false);
        setRowHeight(32);
        // Replacing the selection model makes clicks, keyboard moves and setRowSelectionInterval
        // all pass through canSelect.
        setSelectionModel(new SelectableRowsSelectionModel());
        setDefaultRenderer(Object.class, renderer);
        MouseAdapter hoverListener = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                // rowAtPoint gives -1 below the last row, so the renderer gets the same value
                // there as when the pointer leaves.
                renderer.setHoveredRowIndex(rowAtPoint(e.getPoint()));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                renderer.setHoveredRowIndex(-1);
            }
        };
        // The same adapter is registered both ways, because mouseMoved arrives only through motion
        // listeners and mouseExited only through mouse listeners.
        addMouseMotionListener(hoverListener);
        addMouseListener(hoverListener);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        if (!selectable) {
            // The current selection is cleared, not just blocked from changing, so no row stays
            // highlighted while selection is turned off.
            clearSelection();
        }
    }

    /**
     * A copy of the indexes of the rows that can be selected.
     */
    public List<Integer> getSelectableIndexes() {
        return new ArrayList<>(selectableIndexes);
    }

    public void setSelectableIndexes(List<Integer> selectableIndexes) {
        // Copied, so later changes to the caller's list do not change which rows can be chosen.
        this.selectableIndexes = new ArrayList<>(selectableIndexes);
        int selected = getSelectedRow();
        // For example, with row 3 selected, the list [0, 1] clears the selection and the list [3]
        // keeps it.
        if (selected >= 0 && !this.selectableIndexes.contains(selected)) {
            clearSelection();
        }
    }

    /**
     * Makes every row selectable.
     */
    public void resetSelectableIndexes() {
        List<Integer> indexes = new ArrayList<>();
        // Uses the row count at the time of the call, so rows the model adds later stay
        // unselectable until this runs again.
        for (int row = 0; row < getRowCount(); row++) {
            indexes.add(row);
        }
        setSelectableIndexes(indexes);
    }

    private boolean canSelect(int row) {
        return selectable && selectableIndexes.contains(row);
    }

    private class SelectableRowsSelectionModel extends DefaultListSelectionModel {
        private static final long serialVersionUID = 1L;

        SelectableRowsSelectionModel() {
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        @Override
        public void setSelectionInterval(int index0, int index1) {
            // Only the lead index counts. Dragging from row 1 to row 4 selects row 4 alone if it
            // can be chosen, and otherwise leaves the old selection as it was.
            if (canSelect(index1)) {
                super.setSelectionInterval(index1, index1);
            }
        }

        @Override
        public void addSelectionInterval(int index0, int index1) {
            // A ctrl-click that would add a row replaces the selection instead, which keeps at
            // most one row selected.
            setSelectionInterval(index0, index1);
        }
    }
}
