/*
 * Builds the Servers tab for AsyncAPI 3.x services, swapping in an AsyncApi3xServersTableModel and
 * a custom edit action. On edit, the selected row's endpoint record and host become a prefilled
 * ServiceConfig and ServiceEndpointData via AsyncApi3xEndpointEditor, and the Add/Edit Endpoint
 * dialog is shown. A non-null result is written back to the model and interface, and the edited
 * row is selected again. The edit action casts the inherited tableModel to
 * AsyncApi3xServersTableModel, so it depends on getEndpointsTableModel returning that type.
 */
package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.asyncapi.AsyncApi3xServersTableModel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.wsdl.endpoint.EndpointRecord;
import com.eviware.soapui.impl.wsdl.endpoint.ProEndpointsTableModel;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.soapui.ui.environment.endpoint.AddAndEditEndpointDialog;
import com.welvitro.soapui.ui.environment.endpoint.ServiceEndpointData;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * AsyncAPI 3.x variant of {@link AsyncApiServersOverviewPanel}: backs the servers table with
 * {@link AsyncApi3xServersTableModel} and uses the 3.x edit action, which opens the Add/Edit Endpoint dialog.
 */
class AsyncApi3xServersOverviewPanel extends AsyncApiServersOverviewPanel {

    public AsyncApi3xServersOverviewPanel(MessageDrivenService service) {
        super(service);
    }

    @Override
    protected void initActions() {
        // The base setup runs first, so this editAction assignment is the last one made.
        super.initActions();
        editAction = new EditAsync3xAction();
    }

    @Override
    protected ProEndpointsTableModel getEndpointsTableModel(Interface<? extends Operation> iface) {
        // The interface is cast to MessageDrivenService. The model type returned here is what
        // EditAsync3xAction later casts tableModel back to.
        return new AsyncApi3xServersTableModel((MessageDrivenService) iface);
    }

    /**
     * Opens the Add/Edit Endpoint dialog for the selected row and, on OK, applies the edited endpoint back to the
     * service.
     */
    private class EditAsync3xAction extends AbstractAction {

        private static final String DESCRIPTION = "Edits the selected endpoint";

        EditAsync3xAction() {
            putValue(SMALL_ICON, ImagePath.themed("/rename.svg"));
            putValue(SHORT_DESCRIPTION, DESCRIPTION);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int selectedRow = table.getSelectedRow();
            // A selected row of -1 means no row is selected, so there is nothing to edit.
            if (selectedRow == -1) {
                return;
            }

            EndpointRecord selectedEndpoint = tableModel.getEndpointEntryAt(selectedRow);
            AsyncApi3xServersTableModel asyncModel = (AsyncApi3xServersTableModel) tableModel;
            // The host for this row comes from the 3.x model and becomes the endpoint value that
            // prefills the dialog.
            String host = asyncModel.getHostForRow(selectedRow);

            ServiceConfig serviceConfig = AsyncApi3xEndpointEditor.createServiceConfig(iface.getName(), selectedEndpoint, host);
            ServiceEndpointData data = AsyncApi3xEndpointEditor.createEndpointData(iface, serviceConfig, selectedEndpoint);

            UISupport.showDialog(new AddAndEditEndpointDialog(data));
            // A null serviceConfig after the dialog returns is treated as no edit, so the model,
            // interface and selection are left as they were.
            if (data.serviceConfig != null) {
                remapEndpoint(selectedEndpoint, data, asyncModel);
                reselectRow(selectedEndpoint, selectedRow);
            }
        }

        private void remapEndpoint(EndpointRecord selectedEndpointEntry,
                                   ServiceEndpointData endpointData,
                                   AsyncApi3xServersTableModel asyncModel) {
            ServiceConfig serviceConfig = endpointData.serviceConfig;
            // Read before any change, so the old value can key both the spec-data remap and the
            // interface update.
            String oldEndpoint = selectedEndpointEntry.getEndpoint();
            String newEndpoint = serviceConfig.getEndpoint().getStringValue();

            // Keep the model's spec data keyed by the new endpoint.
            asyncModel.remapSpecData(oldEndpoint, newEndpoint);

            // Simple endpoints are renamed on the interface. Other endpoints have their config
            // overwritten in place with the edited one, and only that branch refreshes the table
            // model explicitly.
            if (selectedEndpointEntry.isSimpleEndpoint()) {
                iface.changeEndpoint(oldEndpoint, newEndpoint);
            } else {
                selectedEndpointEntry.getEndpointConfig().set(serviceConfig.getEndpoint());
                tableModel.refresh();
            }
        }

        private void reselectRow(EndpointRecord edited, int previousRow) {
            // An empty table has nothing to select, and the clamp below would give -1.
            if (table.getRowCount() == 0) {
                return;
            }
            // The edited record is looked up again because its row may have moved. If it is not
            // found, the old index is used, clamped to the last row; e.g. previous row 5 with 3
            // rows left gives min(5, 2) = 2.
            int row = tableModel.getEndpointRow(edited);
            if (row < 0) {
                row = previousRow;
            }
            int safeRow = Math.min(row, table.getRowCount() - 1);
            table.setRowSelectionInterval(safeRow, safeRow);
        }
    }
}
