/*
 * Backs a JTable with the captured packets. COLUMNS gives the headers, and getValueAt maps each
 * column index to one getter of the row's PacketTableItem.
 */
package com.welvitro.ready.logging.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The captured packets, one row each, in the order they arrived. Rows are added on the event
 * dispatch thread.
 */
public class PacketsTableModel extends AbstractTableModel {
    private static final String[] COLUMNS = {"Time", "Source", "Destination", "Protocol", "Length"};

    private final List<PacketTableItem> items = new ArrayList<>();

    public void addPacketTableItem(PacketTableItem item) {
        items.add(item);
        // Announces only the new last row: with three rows already present, the item lands at
        // index 3 and row 3 alone is reported.
        fireTableRowsInserted(items.size() - 1, items.size() - 1);
    }

    public PacketTableItem getTableItemAtRow(int row) {
        return items.get(row);
    }

    public void clear() {
        items.clear();
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Declaring the Length column as Integer lets the table sort and render it as a number
        // rather than as text.
        return column == 4 ? Integer.class : String.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        PacketTableItem item = items.get(row);
        return switch (column) {
            case 0 -> item.getTimestamp();
            case 1 -> item.getSource();
            case 2 -> item.getDestination();
            case 3 -> item.getProtocol();
            // Any column index above 3 returns the length, and the cases follow the order of
            // COLUMNS, so the two must change together.
            default -> item.getLength();
        };
    }
}
