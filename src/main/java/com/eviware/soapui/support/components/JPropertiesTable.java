/*
 * Shows a titled two-column table of an object's bean properties, one row per addProperty call.
 * The table model reads the rows, and each value is fetched by reflection on every read through a
 * descriptor built from the property name. setPropertyObject moves the change listener from the
 * old ModelItem to the new one and refreshes the table. Any property change the item announces
 * refreshes every row.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A titled two-column table of bean properties of an object: a caption and the property's value,
 * read and, for editable rows, written through the bean's getter and setter. The table follows
 * the property changes a model item announces.
 */
public class JPropertiesTable<T> extends SBPanel {
    private final String title;
    /**
     * Rows appear in the order addProperty was called.
     */
    private final List<PropertyRow> rows = new ArrayList<>();
    private final PropertiesTableModel tableModel = new PropertiesTableModel();
    private final PropertyChangeListener propertyChangeListener = this::propertyChanged;
    private T propertyObject;

    public JPropertiesTable(String title, T propertyObject) {
        super(new BorderLayout());
        this.title = title;
        JTable table = new JTable(tableModel);
        table.getColumnModel().getColumn(0).setPreferredWidth(150);
        table.getColumnModel().getColumn(1).setPreferredWidth(400);
        if (title != null) {
            add(SBLabelFactory.createBoldLabel(title).build(), BorderLayout.NORTH);
        }
        add(new CommonJScrollPane(table), BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Called last, so the listener is registered and the table refreshed only after the table
        // exists.
        setPropertyObject(propertyObject);
    }

    public String getTitle() {
        return title;
    }

    public T getPropertyObject() {
        return propertyObject;
    }

    public void setPropertyObject(T propertyObject) {
        // The old item is detached first so that it no longer refreshes this table.
        if (this.propertyObject instanceof ModelItem) {
            ((ModelItem) this.propertyObject).removePropertyChangeListener(propertyChangeListener);
        }
        this.propertyObject = propertyObject;
        if (propertyObject instanceof ModelItem) {
            ((ModelItem) propertyObject).addPropertyChangeListener(propertyChangeListener);
        }
        // A full refresh is needed because every value may differ for the new object.
        tableModel.fireTableDataChanged();
    }

    /**
     * Adds a row for the bean property of the given name.
     */
    public void addProperty(String caption, String name, boolean editable) {
        rows.add(new PropertyRow(caption, name, editable));
        tableModel.fireTableDataChanged();
    }

    private void propertyChanged(PropertyChangeEvent evt) {
        // Any announced property, shown or not, refreshes all rows.
        tableModel.fireTableDataChanged();
    }

    public void release() {
        // Passing null detaches the listener; the rows then show captions with empty values.
        setPropertyObject(null);
    }

    private PropertyDescriptor descriptor(PropertyRow row) {
        try {
            // The accessor names come from capitalising the first letter: name "endpoint" gives
            // getEndpoint and, for editable rows, setEndpoint. Non-editable rows get no setter.
            // The constructor throws IntrospectionException when a named method does not exist.
            return new PropertyDescriptor(row.name, propertyObject.getClass(),
                    "get" + Character.toUpperCase(row.name.charAt(0)) + row.name.substring(1),
                    row.editable ? "set" + Character.toUpperCase(row.name.charAt(0)) + row.name.substring(1) : null);
        } catch (IntrospectionException e) {
            // Rethrown unchecked so that the table model methods need no throws clause.
            throw new IllegalArgumentException("No property " + row.name + " in " + propertyObject.getClass(), e);
        }
    }

    private record PropertyRow(String caption, String name, boolean editable) {
    }

    private class PropertiesTableModel extends AbstractTableModel {

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Property" : "Value";
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the value column of rows added as editable can be edited.
            return columnIndex == 1 && rows.get(rowIndex).editable;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            PropertyRow row = rows.get(rowIndex);
            if (columnIndex == 0) {
                return row.caption;
            }
            // With no object, the caption is still shown but the value cell is empty.
            if (propertyObject == null) {
                return null;
            }
            try {
                // The descriptor is rebuilt on each read, so every cell paint makes a reflective
                // lookup.
                return descriptor(row).getReadMethod().invoke(propertyObject);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException("Cannot read " + row.name, e);
            }
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            try {
                // getColumnClass is left at Object, so JTable's default editor passes a String;
                // the setter must accept that.
                descriptor(rows.get(rowIndex)).getWriteMethod().invoke(propertyObject, value);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IllegalStateException("Cannot write " + rows.get(rowIndex).name, e);
            }
            // Repaints the edited cell; a ModelItem that announces the change also triggers a full
            // refresh.
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }
}
