/*
 * Shows recorded transactions in a table whose first column is a checkbox that selects each one
 * for generation, with request and response tabs below for the row last clicked. rows gives the
 * table order and selectableMap the Selection of each listed request; the table model reads and
 * writes both. setRequests rebuilds both on every refresh and carries selections over. remembered
 * keeps the last Selection of each request ever listed, so one that returns after being filtered
 * out can regain it. Clicking a row and ticking its box are separate: clicking only chooses what
 * the tabs show.
 */
package com.eviware.soapui.impl.rest.panels.discovery.base;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactory;
import com.eviware.soapui.support.SBPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * The list of recorded transactions of REST discovery, each with a box that selects it for
 * generation, and below it the request and response of the transaction clicked last.
 */
public class DiscoveryRequestResponseFilterBase extends SBPanel {
    private static final String[] COLUMNS = {"", "Method", "URL", "Status"};

    private final DiscoveryInspectorFactory inspectorFactory;
    /**
     * Keyed by the requests' equals and hashCode and kept in insertion order, so
     * getSelectedRequests returns requests in the order they were listed.
     */
    private final Map<DiscoveredRequest, Selection> selectableMap = new LinkedHashMap<>();
    /**
     * Keyed by identity: a request is recognized here only as the same object.
     */
    private final Map<DiscoveredRequest, Selection> remembered = new IdentityHashMap<>();
    private final List<DiscoveredRequest> rows = new ArrayList<>();
    private final TransactionsTableModel tableModel = new TransactionsTableModel();
    private final JTable table = new JTable(tableModel);
    private final JTabbedPane inspectorTabs = new JTabbedPane();
    /**
     * Until a validator is set, every request is valid and selectable.
     */
    private Predicate<DiscoveredRequest> validator = request -> true;

    public DiscoveryRequestResponseFilterBase(String name, DiscoveryInspectorFactory inspectorFactory) {
        super(new BorderLayout());
        this.inspectorFactory = inspectorFactory;
        setName(name);
        getAccessibleContext().setAccessibleName(name);

        // Single selection, since the tabs below show one transaction at a time; this row
        // selection is independent of the checkboxes.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        table.getColumnModel().getColumn(1).setPreferredWidth(70);
        table.getColumnModel().getColumn(1).setMaxWidth(90);
        table.getColumnModel().getColumn(2).setPreferredWidth(500);
        table.getColumnModel().getColumn(3).setMaxWidth(70);
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                showSelectedTransaction();
            }
        });
        inspectorTabs.addTab("Request", new JLabel("Select a transaction to see its request", SwingConstants.CENTER));
        inspectorTabs.addTab("Response", new JLabel("Select a transaction to see its response", SwingConstants.CENTER));

        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), inspectorTabs);
        split.setResizeWeight(0.5);
        add(split, BorderLayout.CENTER);
    }

    /**
     * Requests the validator refuses can't be selected.
     */
    public void setRequestValidator(Predicate<DiscoveredRequest> validator) {
        // A null validator restores the default that accepts every request.
        this.validator = validator == null ? request -> true : validator;
    }

    /**
     * Shows the given requests. A request that is still shown keeps its selection. With
     * remainSelected, a request that was filtered out and comes back also gets its earlier
     * selection again; otherwise it starts anew, as defaultSelected says. Only valid requests can
     * be selected.
     */
    public void setRequests(List<DiscoveredRequest> requests, boolean defaultSelected, boolean remainSelected) {
        // Copies the current selections by identity before selectableMap is cleared, so a request
        // that is still listed can find its old Selection.
        Map<DiscoveredRequest, Selection> shown = new IdentityHashMap<>(selectableMap);
        // Remembers the clicked row's request, because fireTableDataChanged clears the table's row
        // selection.
        DiscoveredRequest selectedRow = getClickedRequest();

        selectableMap.clear();
        rows.clear();
        for (DiscoveredRequest request : requests) {
            boolean valid = validator.test(request);
            Selection old = shown.get(request);
            if (old == null && remainSelected) {
                old = remembered.get(request);
            }
            // An invalid request is never selected and can't be ticked. Example: a valid request
            // that was unticked, filtered out and shown again stays unticked with remainSelected;
            // without it, it starts ticked when defaultSelected is true.
            Selection selection = new Selection(valid && (old != null ? old.isSelected() : defaultSelected), valid);
            selectableMap.put(request, selection);
            remembered.put(request, selection);
            rows.add(request);
        }
        tableModel.fireTableDataChanged();
        if (selectedRow != null) {
            int index = rows.indexOf(selectedRow);
            if (index >= 0) {
                // Selecting the same request again, at its possibly new index, fires the selection
                // listener, which rebuilds the request and response tabs from it.
                table.getSelectionModel().setSelectionInterval(index, index);
            }
        }
    }

    public Map<DiscoveredRequest, Selection> getSelectableMap() {
        return selectableMap;
    }

    public List<DiscoveredRequest> getSelectedRequests() {
        List<DiscoveredRequest> result = new ArrayList<>();
        for (Map.Entry<DiscoveredRequest, Selection> entry : selectableMap.entrySet()) {
            if (entry.getValue().isSelected()) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    public void setAllSelected(boolean selected) {
        for (Selection selection : selectableMap.values()) {
            // setSelected keeps unselectable transactions unselected, so Select all ticks only
            // valid ones.
            selection.setSelected(selected);
        }
        tableModel.fireTableDataChanged();
    }

    public JTable getTable() {
        return table;
    }

    private DiscoveredRequest getClickedRequest() {
        int row = table.getSelectedRow();
        // Guards against a selected row index beyond rows, returning null just as when no row is
        // clicked.
        return row >= 0 && row < rows.size() ? rows.get(row) : null;
    }

    private void showSelectedTransaction() {
        DiscoveredRequest request = getClickedRequest();
        if (request == null) {
            return;
        }
        // Keeps the tab the user was on; getSelectedIndex is -1 when no tab is selected, which
        // maps to the Request tab.
        int tab = inspectorTabs.getSelectedIndex();
        inspectorTabs.setComponentAt(0, inspectorFactory.createRequestInspector(request));
        inspectorTabs.setComponentAt(1, inspectorFactory.createResponseInspector(request));
        inspectorTabs.setSelectedIndex(Math.max(tab, 0));
    }

    /**
     * Whether a transaction is selected for generation, and whether it may be.
     */
    public static class Selection {
        private boolean selected;
        private final boolean selectable;

        public Selection(boolean selected, boolean selectable) {
            this.selected = selected;
            this.selectable = selectable;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            // A transaction that isn't selectable can never become selected, whatever is passed.
            this.selected = selected && selectable;
        }

        public boolean isSelectable() {
            return selectable;
        }
    }

    private class TransactionsTableModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return rows.size();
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
            // Boolean for the first column makes JTable draw and edit it as a checkbox.
            return column == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the checkbox of a selectable transaction can be toggled; the other columns are
            // read-only.
            return column == 0 && selectableMap.get(rows.get(row)).isSelectable();
        }

        @Override
        public Object getValueAt(int row, int column) {
            DiscoveredRequest request = rows.get(row);
            switch (column) {
                case 0:
                    return selectableMap.get(request).isSelected();
                case 1:
                    return request.getMetodName();
                case 2:
                    return request.getUrl();
                default:
                    // Status shows the response code, or stays empty when there was no response or
                    // no status line.
                    return request.getResponse() == null || request.getResponse().getStatusLine() == null ? ""
                            : Integer.toString(request.getResponse().getStatusLine().getStatusCode());
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            if (column == 0) {
                // Anything but Boolean.TRUE unticks the row, and setSelected still refuses to tick
                // an unselectable one.
                selectableMap.get(rows.get(row)).setSelected(Boolean.TRUE.equals(value));
                fireTableCellUpdated(row, column);
            }
        }
    }
}
