package com.welvitro.soapui.ui.common.cellrenderer;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A column header cell in the table header colours of the theme, with a grid line under and
 * beside it.
 */
public class HeaderCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setBackground(GlobalStyles.Table.HEADER_BACKGROUND_COLOR);
        setForeground(GlobalStyles.Table.HEADER_FOREGROUND_COLOR);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 1, GlobalStyles.Table.HEADER_GRID_COLOR),
                BorderFactory.createEmptyBorder(2, 6, 2, 6)));
        return this;
    }
}
