package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.impl.asyncapi.AsyncApi2xServersTableModel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.wsdl.endpoint.ProApiEndpointOverviewPanel;
import com.eviware.soapui.impl.wsdl.endpoint.ProEndpointsTableModel;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;

/**
 * The "Servers" tab of the AsyncAPI service overview, listing the service endpoints.
 * <p>
 * For AsyncAPI 3.x services {@link #forService(MessageDrivenService)} returns an
 * {@link AsyncApi3xServersOverviewPanel} instead. The edit column of the table is disabled (via
 * {@link #setupEditColumn()}).
 */
public class AsyncApiServersOverviewPanel extends ProApiEndpointOverviewPanel {

    public AsyncApiServersOverviewPanel(MessageDrivenService service) {
        super((Interface) service);
    }

    /**
     * Builds the panel variant matching the service's AsyncAPI spec version.
     */
    public static AsyncApiServersOverviewPanel forService(MessageDrivenService service) {
        // Services where isAsyncApi3() is true get the subclass with the 3.x table model and edit
        // dialog. All other versions use the 2.x model.
        return service.isAsyncApi3() ? new AsyncApi3xServersOverviewPanel(service)
                : new AsyncApiServersOverviewPanel(service);
    }

    @Override
    protected ProEndpointsTableModel getEndpointsTableModel(Interface<? extends Operation> iface) {
        return new AsyncApi2xServersTableModel(iface);
    }

    @Override
    protected void setupEditColumn() {
        // Inline cell editing is switched off. The 3.x subclass edits through its own edit action
        // instead.
        table.disableEditColumn();
    }
}
