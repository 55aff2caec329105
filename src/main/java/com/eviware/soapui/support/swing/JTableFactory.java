/*
 * One shared instance builds a new design-kit table per call. makeJXTable always uses MEDIUM
 * cells.
 */
package com.eviware.soapui.support.swing;

import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.components.designkit.tables.SBXTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import javax.swing.table.TableModel;

/**
 * Creates the tables used in the program, styled alike.
 */
public class JTableFactory {
    private static final JTableFactory instance = new JTableFactory();

    public static JTableFactory getInstance() {
        return instance;
    }

    public SBXTable makeJXTable(TableModel tableModel) {
        return new SBXTable(TableCellSize.MEDIUM, tableModel);
    }

    public SBTable makeSBTable(TableCellSize tableCellSize, TableModel tableModel) {
        return new SBTable(tableCellSize, tableModel);
    }

    /**
     * hasOuterBorders is passed on unchanged to the table constructor.
     */
    public SBTable makeSBTable(TableCellSize tableCellSize, TableModel tableModel, boolean hasOuterBorders) {
        return new SBTable(tableCellSize, tableModel, hasOuterBorders);
    }
}
