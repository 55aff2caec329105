package com.welvitro.ready.ui.components.designkit.tables;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Class is responsible to provide the functionality for the SBTableCellEditor
 * component
 */
public class SBXTableCellEditor extends DefaultCellEditor {
    public static final String TABLE_FOCUSED_BORDER_THICKNESS = "Table.focusedBorderThickness";
    public static final String TABLE_FOCUSED_BORDER_COLOR = "Table.focusedBorderColor";
    public static final String TABLE_FOCUSED_CELL_BACKGROUND = "Table.focusedCellBackground";

    public SBXTableCellEditor() {
        // The editor component is created once and reused for every edited cell.
        super(SBTextCellFactory.createTextCell().build());
    }

    /**
     * Sets up cell editor component with focused styling.
     *
     * @param table       Table being edited.
     * @param value       Current cell value.
     * @param isSelected Whether the cell is selected.
     * @param row         Row index of the cell.
     * @param column      Column index of the cell
     * @return configured editor component.
     */
    @Override
    public Component getTableCellEditorComponent(final JTable table,
                                                 final Object value,
                                                 final boolean isSelected,
                                                 final int row,
                                                 final int column) {
        final Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);

        // Focused styling is applied only when the editor component is an SBTextCell; other
        // components are returned unchanged.
        if (component instanceof final SBTextCell editor) {
            // Applies the same thickness on all four sides, with 2px padding inside. For example,
            // thickness 1 gives a 3px inset on each side. A missing thickness key gives 0, which
            // leaves only the padding.
            editor.setBorder(
                    BorderFactory.createCompoundBorder(
                            BorderFactory.createMatteBorder(
                                    UIManager.getInt(TABLE_FOCUSED_BORDER_THICKNESS),
                                    UIManager.getInt(TABLE_FOCUSED_BORDER_THICKNESS),
                                    UIManager.getInt(TABLE_FOCUSED_BORDER_THICKNESS),
                                    UIManager.getInt(TABLE_FOCUSED_BORDER_THICKNESS),
                                    UIManager.getColor(TABLE_FOCUSED_BORDER_COLOR)),
                            BorderFactory.createEmptyBorder(
                                    2,
                                    2,
                                    2,
                                    2)));
            // A missing background key gives null, which is passed to setBackground as is.
            editor.setBackground(UIManager.getColor(TABLE_FOCUSED_CELL_BACKGROUND));
        }

        return component;
    }
}
