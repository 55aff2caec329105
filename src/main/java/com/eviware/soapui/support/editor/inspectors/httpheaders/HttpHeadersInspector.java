/*
 * Edits a message's HTTP headers in a two-column table. The table model flattens the inspector
 * model's header map into one row per value. After every cell edit, add or remove it rebuilds a
 * map from all rows and writes that map to the model. Changes announced by the model go the other
 * way and reload the rows. The changing flag keeps the model's announcement of such a write from
 * reloading the table in the middle of an edit. The table and panel are built on the first
 * getComponent call, and the title is refreshed after changes in either direction.
 */
package com.eviware.soapui.support.editor.inspectors.httpheaders;

import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.welvitro.ready.ui.components.designkit.tables.SBTable;
import com.welvitro.ready.ui.components.designkit.tables.TableCellSize;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

/**
 * Shows the model's HTTP headers as name/value rows, one row per value, and writes every edit back
 * to the model. The title carries the number of headers.
 */
public class HttpHeadersInspector extends AbstractXmlInspector implements PropertyChangeListener {
    public static final String INSPECTOR_ID = "HTTP Headers";

    protected final HttpHeadersInspectorModel model;
    protected SBTable headersTable;
    private HeadersTableModel tableModel;
    private JPanel panel;
    private boolean changing;

    public HttpHeadersInspector(HttpHeadersInspectorModel model) {
        // The title is computed before the field is set, through the static title helper.
        super(title(model.getHeaders()), "HTTP Headers for this message", true, INSPECTOR_ID);
        this.model = model;
        model.addPropertyChangeListener(this);
    }

    private static String title(StringToStringsMap headers) {
        // size counts header names, not values: Accept with two values plus Host gives Headers (2)
        // although the table shows three rows; a null map counts as 0.
        return "Headers (" + (headers == null ? 0 : headers.size()) + ")";
    }

    public JComponent getComponent() {
        // Built once; until then tableModel and headersTable are null, and propertyChange allows
        // for that.
        if (panel == null) {
            tableModel = new HeadersTableModel();
            tableModel.setHeaders(model.getHeaders());
            headersTable = new SBTable(TableCellSize.SMALL, tableModel);
            // Makes the table stop editing when it loses focus, so a typed value reaches
            // setValueAt.
            headersTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
            // Called after the table exists, so subclasses can work on headersTable.
            setupPropertyExpansion();

            panel = new SBPanel(new BorderLayout());
            // Read-only models get no add or remove buttons, and isCellEditable refuses edits for
            // them.
            if (!model.isReadOnly()) {
                JXToolBar toolbar = UISupport.createSmallToolbar();
                toolbar.addFixed(UISupport.createToolbarButton(new AddHeaderAction()));
                toolbar.addFixed(UISupport.createToolbarButton(new RemoveHeaderAction()));
                panel.add(toolbar, BorderLayout.NORTH);
            }
            panel.add(new CommonJScrollPane(headersTable), BorderLayout.CENTER);
        }
        return panel;
    }

    /**
     * Hook for subclasses that let property expansions be typed into the cells.
     */
    protected void setupPropertyExpansion() {
    }

    public SBTable getHeadersTable() {
        // Builds the component if needed, so the table is never returned before it exists.
        getComponent();
        return headersTable;
    }

    private void headersEdited() {
        changing = true;
        try {
            // Without the flag, the model's change event would come back to propertyChange and
            // reset the rows while the table is still editing; finally clears the flag even if the
            // write throws.
            model.setHeaders(tableModel.getHeaders());
        } finally {
            changing = false;
        }
        setTitle(title(model.getHeaders()));
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (!changing) {
            if (tableModel != null) {
                tableModel.setHeaders(model.getHeaders());
            }
            setTitle(title(model.getHeaders()));
        }
    }

    @Override
    public boolean isEnabledFor(EditorView<XmlDocument> view) {
        // Hidden in the view whose id is Raw and shown in every other view.
        return !view.getViewId().equals("Raw");
    }

    @Override
    public void release() {
        super.release();
        model.removePropertyChangeListener(this);
        model.release();
    }

    private class HeadersTableModel extends AbstractTableModel {
        /**
         * Each row is a two-element array of name and value, edited in place.
         */
        private final List<String[]> rows = new ArrayList<>();

        void setHeaders(StringToStringsMap headers) {
            rows.clear();
            if (headers != null) {
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    for (String value : entry.getValue()) {
                        rows.add(new String[]{entry.getKey(), value});
                    }
                }
            }
            fireTableDataChanged();
        }

        StringToStringsMap getHeaders() {
            StringToStringsMap headers = new StringToStringsMap();
            for (String[] row : rows) {
                // Rows with the same name merge into one entry: [Accept, a] and [Accept, b] give
                // Accept with the values a and b.
                headers.add(row[0], row[1]);
            }
            return headers;
        }

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Header" : "Value";
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return !model.isReadOnly();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return rows.get(rowIndex)[columnIndex];
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            // A cleared cell is stored as an empty string, and each edit writes the whole header
            // set back.
            rows.get(rowIndex)[columnIndex] = value == null ? "" : value.toString();
            fireTableCellUpdated(rowIndex, columnIndex);
            headersEdited();
        }

        void add(String name) {
            // A new header starts with an empty value, which the add action then opens for
            // editing.
            rows.add(new String[]{name, ""});
            fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
            headersEdited();
        }

        void remove(int row) {
            rows.remove(row);
            fireTableRowsDeleted(row, row);
            headersEdited();
        }
    }

    private class AddHeaderAction extends AbstractAction {
        AddHeaderAction() {
            putValue(SMALL_ICON, ImagePath.themed("/add.svg"));
            putValue(Action.SHORT_DESCRIPTION, "Adds a custom HTTP Header to this message");
        }

        public void actionPerformed(ActionEvent e) {
            String name = UISupport.prompt("Specify name of header to add", "Add HTTP Header", "");
            // A null or blank name adds nothing; the name is trimmed before it is added.
            if (name != null && name.trim().length() > 0) {
                tableModel.add(name.trim());
                int row = tableModel.getRowCount() - 1;
                headersTable.setRowSelectionInterval(row, row);
                headersTable.editCellAt(row, 1);
            }
        }
    }

    private class RemoveHeaderAction extends AbstractAction {
        RemoveHeaderAction() {
            putValue(SMALL_ICON, ImagePath.themed("/delete.svg"));
            putValue(Action.SHORT_DESCRIPTION, "Removes the selected HTTP Header from this message");
        }

        public void actionPerformed(ActionEvent e) {
            int row = headersTable.getSelectedRow();
            if (row != -1 && UISupport.confirm("Delete selected header?", "Remove Header")) {
                // The selected row is a view index and is mapped to the model index before
                // removal; nothing happens without a selection and a confirmation.
                tableModel.remove(headersTable.convertRowIndexToModel(row));
            }
        }
    }
}
