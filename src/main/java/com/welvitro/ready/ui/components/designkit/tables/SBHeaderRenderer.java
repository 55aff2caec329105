package com.welvitro.ready.ui.components.designkit.tables;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The column header cell of the design kit's tables: the header colours of the theme, the font
 * and margins of the table's cell size, and a line under and beside each cell.
 */
public class SBHeaderRenderer extends DefaultTableCellRenderer {
    protected final TableCellSize tableCellSize;

    public SBHeaderRenderer(TableCellSize tableCellSize) {
        this.tableCellSize = tableCellSize;
        setHorizontalAlignment(SwingConstants.LEFT);
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        TableCellSize.SizeConfig size = tableCellSize.getSizeStyleConfig();
        setFont(size.font());
        setBackground(UIManager.getColor(TableStyle.TABLE_HEADER.prefix + "background"));
        setForeground(UIManager.getColor(TableStyle.TABLE_HEADER.prefix + "foreground"));
        Insets margin = size.margin();
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 1, UIManager.getColor(TableStyle.TABLE_HEADER.prefix + "borderColor")),
                BorderFactory.createEmptyBorder(margin.top, margin.left, margin.bottom, margin.right)));
        return this;
    }
}
