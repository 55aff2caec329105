/*
 * Shows a container's JMS servers as a three-column table; the base model gives one row per
 * server, and this class maps each column index to one of its values.
 */
package com.eviware.soapui.impl.wsdl.panels;

import com.eviware.soapui.impl.wsdl.support.connections.JmsServer;

/**
 * The JMS servers of a container: name, connector and provider URL of each.
 */
public class JmsServerTableModel extends AbstractResourceTableModel<JmsServer> {

    private static final String[] COLUMN_NAMES = { "Name", "Connector", "Provider URL" };

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    @Override
    protected Object getValue(JmsServer server, int columnIndex) {
        return switch (columnIndex) {
            case 0 -> server.getName();
            case 1 -> server.getConnectorLabel();
            // Index 2 and any higher index fall to the default, and getColumnCount reports only
            // three columns.
            default -> server.getProviderUrl();
        };
    }
}
