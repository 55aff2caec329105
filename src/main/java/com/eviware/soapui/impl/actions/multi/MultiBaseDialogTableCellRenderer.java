package com.eviware.soapui.impl.actions.multi;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The cells of the source table of the copy and move dialogs: read-only rows in the table colours,
 * with a grid line under each row and some room on the left.
 */
public class MultiBaseDialogTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        setBackground(GlobalStyles.Table.BACKGROUND_COLOR);
        setForeground(GlobalStyles.Table.FOREGROUND_COLOR);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Table.GRID_COLOR),
                BorderFactory.createEmptyBorder(0, 6, 0, 6)));
        return this;
    }
}
