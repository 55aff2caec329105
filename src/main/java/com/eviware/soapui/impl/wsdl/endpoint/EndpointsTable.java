package com.eviware.soapui.impl.wsdl.endpoint;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * The table of an API's endpoints. Its last column is the edit column ("Edit" links that open the
 * endpoint's editor); panels that edit endpoints another way take it out.
 */
public class EndpointsTable extends JTable {

    private final ProEndpointsTableModel endpointsModel;

    public EndpointsTable(ProEndpointsTableModel model) {
        super(model);
        this.endpointsModel = model;
    }

    /**
     * Takes the edit column out of the view; the endpoints are then edited through the panel's
     * own actions only.
     */
    public void disableEditColumn() {
        int editColumn = endpointsModel.getColumnCount() - 1;
        for (int viewColumn = getColumnModel().getColumnCount() - 1; viewColumn >= 0; viewColumn--) {
            TableColumn column = getColumnModel().getColumn(viewColumn);
            if (column.getModelIndex() == editColumn) {
                removeColumn(column);
            }
        }
    }
}
