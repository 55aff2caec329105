/*
 * A single-selection Swing table for tags, sorted ascending by its first column, with padded
 * String cells that are edited by double click. getRowIndexByValue searches every model cell,
 * ignoring case, and turns the first hit into a view row; requestFocusFor and tagExists build on
 * it. Because the table is sorted, view row numbers differ from model row numbers, and callers
 * have to convert them.
 */
package com.eviware.soapui.support.components;

import com.welvitro.ready.ui.components.designkit.tables.SBTextCell;
import com.welvitro.ready.ui.components.designkit.tables.SBTextCellFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.SortOrder;

public class TagsTable extends JXTable {
    private static final Color defaultBorderColor = GlobalStyles.defaultBorderColor();
    /**
     * Model column indexes, matching the name and two count columns that TagsEditorComponent's
     * model supplies.
     */
    public static final int NAME_COLUMN = 0;
    public static final int ASSIGNED_TO_COLUMN = 1;
    public static final int ADDITIONAL_ASSIGNED_TO_COLUMN = 2;

    public TagsTable(TagsTableModel tagsTableModel) {
        super(tagsTableModel);
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, defaultBorderColor));
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setGridColor(GlobalStyles.getDefaultBorderColor());
        setSelectionBackground(GlobalStyles.getDefaultSelectedColor());
        setSelectionForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        setRowHeight(24);
        setSortOrder(0, SortOrder.ASCENDING);
        setDefaultRenderer(String.class, new TagsTableCellRenderer());
        // Only String-class columns get this renderer and editor; which columns count as String
        // depends on the model's getColumnClass.
        setDefaultEditor(String.class, new TagsTableEditor());
        JTableHeader header = this.getTableHeader();
        header.setReorderingAllowed(false);
    }

    /**
     * Walks rows, then columns, and compares each cell's toString in lower case, so "Smoke"
     * matches "smoke". Count cells are compared too. Returns the view index of the first match, or
     * -1.
     */
    private int getRowIndexByValue(String value) {
        TableModel tagsTableModel = this.getModel();
        for (int i = 0; i < tagsTableModel.getRowCount(); i++) {
            for (int j = 0; j < tagsTableModel.getColumnCount(); j++) {
                if (tagsTableModel.getValueAt(i, j).toString().toLowerCase().equals(value.toLowerCase())) {
                    return this.convertRowIndexToView(i);
                }
            }
        }
        return -1;
    }

    /**
     * Selects the matching row and scrolls it into view.
     */
    public void requestFocusFor(String value) {
        int rowIndex = getRowIndexByValue(value);
        setRowSelectionInterval(rowIndex, rowIndex);
        scrollRowToVisible(rowIndex);
    }

    /**
     * True when some cell in the model matches the name, ignoring case.
     */
    public boolean tagExists(String tagName) {
        if (getRowIndexByValue(tagName) >= 0) {
            return true;
        } else {
            return false;
        }
    }

    private class TagsTableCellRenderer extends DefaultTableCellRenderer {
        public TagsTableCellRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Adds 4 pixels of padding on the left and right of every String cell.
            Border border = BorderFactory.createEmptyBorder(0, 4, 0, 4);
            label.setBorder(border);
            // Focus on a count column is moved back to the name column
            if (hasFocus && (column == 1 || column == 2)) {
                // Keeps the selected row but moves the lead cell to column 0 (no toggle, no
                // extend), so focus never rests on a read-only count.
                TagsTable.this.changeSelection(TagsTable.this.getSelectedRow(), 0, false, false);
            }
            return label;
        }
    }

    private class TagsTableEditor extends AbstractCellEditor implements TableCellEditor {
        private final SBTextCell textField;
        /**
         * Mouse edits need a double click.
         */
        private final int clickCountToStart = 2;

        public TagsTableEditor() {
            textField = SBTextCellFactory.createTextCell().build();
            // Line border on the top, left and right only, plus the same 4-pixel inner padding as
            // the renderer, so the text does not shift when editing starts.
            Border border = new CompoundBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, defaultBorderColor),
                    BorderFactory.createEmptyBorder(0, 4, 0, 4));
            textField.setBorder(border);
        }

        @Override
        public boolean isCellEditable(EventObject e) {
            // Mouse events start editing only after at least two clicks; keyboard and other events
            // start it at once.
            if (e instanceof MouseEvent) {
                if (((MouseEvent) e).getClickCount() >= clickCountToStart) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
            textField.setText(value.toString());
            return textField;
        }

        @Override
        public Object getCellEditorValue() {
            // Returns the raw text; the model's setValueAt checks whether it is a valid name.
            return textField.getText();
        }
    }
}
