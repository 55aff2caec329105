/*
 * Shows a container's database connections as a three-column table; the base model gives one row
 * per connection, and this class maps each column index to one property of it.
 */
package com.eviware.soapui.impl.wsdl.panels;

import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;

/**
 * The JDBC connections of a container: name, driver and connection string of each.
 */
public class DataConnectionTableModel extends AbstractResourceTableModel<DatabaseConnection> {

    private static final String[] COLUMN_NAMES = { "Name", "Driver", "Connection String" };

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    @Override
    protected Object getValue(DatabaseConnection connection, int columnIndex) {
        return switch (columnIndex) {
            case 0 -> connection.getName();
            case 1 -> connection.getDriver();
            // Any index past 1 lands here, which is safe because getColumnCount only ever reports
            // three columns.
            default -> connection.getConnectionString();
        };
    }
}
