package com.welvitro.ready.ui.components.designkit.tables;

import java.awt.Dimension;

import javax.annotation.Nonnull;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

/**
 * The tree table of the design kit: font, row and header height from its cell size, and the
 * table colours of the theme. Without a size it uses the small one.
 */
public class SBXTreeTable extends JXTreeTable {

    public SBXTreeTable(TreeTableModel treeTableModel) {
        this(TableCellSize.SMALL, treeTableModel);
    }

    public SBXTreeTable(@Nonnull TableCellSize tableCellSize, TreeTableModel treeTableModel) {
        super(treeTableModel);
        TableCellSize.SizeConfig size = tableCellSize.getSizeStyleConfig();
        setFont(size.font());
        setRowHeight(size.height());
        getTableHeader().setPreferredSize(new Dimension(getTableHeader().getPreferredSize().width, size.header()));
        setIntercellSpacing(new Dimension(0, 0));
        setGridColor(UIManager.getColor("Table.borderColor"));
        setSelectionBackground(UIManager.getColor("Table.selectedCell.background"));
        setSelectionForeground(UIManager.getColor("Table.selectedCell.foreground"));
    }
}
