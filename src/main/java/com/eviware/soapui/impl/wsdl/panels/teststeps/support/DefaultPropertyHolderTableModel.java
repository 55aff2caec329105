/*
 * Presents a property holder as a two-column Swing table, with names in column 0 and values in
 * column 1, read straight from the holder on each call. The constructor registers a listener on
 * the holder, and every holder event makes the table reload all rows. Edits go back to the holder:
 * renames go through it, and new values are set on the property. release detaches the listener the
 * constructor attached. A null holder gives an empty table with no listener.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the properties of a holder: column 0 holds the name and column 1 the value.
 * The rows follow the holder, which tells the model of every change.
 */
public class DefaultPropertyHolderTableModel extends AbstractTableModel {
    protected final TestPropertyHolder holder;
    private final TestPropertyListener holderListener = new HolderListener();

    public DefaultPropertyHolderTableModel(TestPropertyHolder holder) {
        this.holder = holder;
        // With a null holder no listener is attached, and getRowCount reports 0.
        if (holder != null) {
            holder.addTestPropertyListener(holderListener);
        }
    }

    public TestPropertyHolder getHolder() {
        return holder;
    }

    /**
     * Row numbers are model indexes and map one-to-one to the holder's own order of properties.
     */
    public TestProperty getPropertyAtRow(int row) {
        return holder.getPropertyAt(row);
    }

    @Override
    public int getRowCount() {
        return holder == null ? 0 : holder.getPropertyCount();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? "Name" : "Value";
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        TestProperty property = getPropertyAtRow(row);
        // Any column other than 0 is treated as the value column.
        return column == 0 ? property.getName() : property.getValue();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Renaming needs a MutableTestPropertyHolder, so names are editable only for such holders;
        // values are editable unless the property is read-only.
        return column == 0 ? holder instanceof MutableTestPropertyHolder : !getPropertyAtRow(row).isReadOnly();
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        TestProperty property = getPropertyAtRow(row);
        if (column == 0) {
            // A null or unchanged name is skipped, so finishing an edit without changing the text
            // does not rename. The cast relies on isCellEditable allowing column 0 only for
            // mutable holders.
            if (value != null && !value.equals(property.getName())) {
                ((MutableTestPropertyHolder) holder).renameProperty(property.getName(), value.toString());
            }
        } else {
            // A null cell value is kept as null rather than turned into the text "null".
            property.setValue(value == null ? null : value.toString());
        }
    }

    /**
     * Repaints the rows between the old and the new place of a property that moved by offset.
     */
    public void moveProperty(String name, int index, int offset) {
        // With 10 rows, index 5 and offset -2, last = min(5, 9) = 5 and first = max(3, 0) = 3, so
        // rows 3 to 5 repaint. With 0 rows, last is -1, first exceeds it, and nothing fires.
        int last = Math.min(Math.max(index, index + offset), getRowCount() - 1);
        int first = Math.max(Math.min(index, index + offset), 0);
        if (first <= last) {
            fireTableRowsUpdated(first, last);
        }
    }

    public void release() {
        if (holder != null) {
            holder.removeTestPropertyListener(holderListener);
        }
    }

    /**
     * Every event reloads the whole table instead of firing a row-level change.
     */
    private class HolderListener implements TestPropertyListener {
        @Override
        public void propertyAdded(String name) {
            fireTableDataChanged();
        }

        @Override
        public void propertyRemoved(String name) {
            fireTableDataChanged();
        }

        @Override
        public void propertyRenamed(String oldName, String newName) {
            fireTableDataChanged();
        }

        @Override
        public void propertyValueChanged(String name, String oldValue, String newValue) {
            fireTableDataChanged();
        }

        @Override
        public void propertyMoved(String name, int oldIndex, int newIndex) {
            fireTableDataChanged();
        }
    }
}
