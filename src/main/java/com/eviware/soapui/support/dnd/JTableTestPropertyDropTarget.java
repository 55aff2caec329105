package com.eviware.soapui.support.dnd;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionImpl;

import java.awt.Point;

import javax.swing.JTable;

/**
 * Drops a property onto an editable cell of a table (such as request headers or parameters):
 * the cell's value becomes an expansion of the property.
 */
public class JTableTestPropertyDropTarget extends AbstractSoapUIDropTarget {
    private final JTable table;

    /**
     * The model item is the one whose table it is; expansions are written as they stand.
     */
    public JTableTestPropertyDropTarget(ModelItem modelItem, JTable table) {
        this.table = table;
    }

    @Override
    public boolean isAcceptable(Object source, Point location) {
        int row = table.rowAtPoint(location);
        int column = table.columnAtPoint(location);
        return source instanceof TestProperty && row >= 0 && column >= 0 && table.isCellEditable(row, column);
    }

    @Override
    protected boolean handleDrop(Object object, Point location) {
        int row = table.rowAtPoint(location);
        int column = table.columnAtPoint(location);
        table.setValueAt(new PropertyExpansionImpl((TestProperty) object, null).toString(), row, column);
        return true;
    }
}
