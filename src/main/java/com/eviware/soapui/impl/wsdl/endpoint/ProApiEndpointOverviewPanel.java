/*
 * Adds an Add and an Edit action to the endpoint overview panel, and a renderer for its edit
 * column. Each action fills a ServiceEndpointData with a ServiceConfig named after the interface
 * and shows the modal AddAndEditEndpointDialog. It then reads the config back from that data and
 * writes the endpoint either to the interface's own endpoint list or to a service inside a named
 * environment. When an environment with an id is used, the project's EnvironmentSpecController has
 * its active environment overridden, and that override is reset in a finally block.
 */
package com.eviware.soapui.impl.wsdl.endpoint;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.environmentspec.EnvironmentSpecController;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.EditColumnRenderer;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.soapui.ui.environment.endpoint.AddAndEditEndpointDialog;
import com.welvitro.soapui.ui.environment.endpoint.ServiceEndpointData;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.commons.lang3.StringUtils;

public class ProApiEndpointOverviewPanel extends ApiEndpointOverviewPanel {
    private final static String editColumnTitle = "Edit";

    public ProApiEndpointOverviewPanel(Interface iface) {
        super(iface);
        setupEditColumn();
    }

    /**
     * The edit renderer is bound to column index 3 both in its constructor and in the column
     * model, so the table model must expose at least four columns.
     */
    protected void setupEditColumn() {
        EditColumnRenderer editColumnRenderer = new EditColumnRenderer(table, 3, editColumnTitle);
        table.getColumnModel().getColumn(3).setCellRenderer(editColumnRenderer);
    }

    @Override
    protected ProEndpointsTableModel getEndpointsTableModel(Interface<? extends Operation> iface) {
        return new ProEndpointsTableModel(iface);
    }

    @Override
    protected void initActions() {
        // Both action fields are assigned before super.initActions() runs, so that call already
        // sees these two instances.
        addAction = new AddAction();
        editAction = new EditAction();
        super.initActions();
    }

    private class AddAction extends AbstractAction {

        private static final String addActionDescription = "Adds a new endpoint to the list";

        public AddAction() {
            putValue(SMALL_ICON, ADD_ITEM_ICON);
            putValue(SHORT_DESCRIPTION, addActionDescription);
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            // The service type is worked out once from the interface. It is passed to the dialog
            // data and later used both to look up and to create the environment service.
            ServiceConfig.Type.Enum interfaceServiceType = EnvironmentUtils.getInterfaceServiceType(iface);
            ServiceConfig serviceConfig = ServiceConfig.Factory.newInstance();
            serviceConfig.setName(iface.getName());
            ServiceEndpointData serviceEndpointData = new ServiceEndpointData((WsdlProject) iface.getProject(),
                    serviceConfig, interfaceServiceType);
            EnvironmentSpecController environmentSpecController = null;
            try {

                // The dialog writes its result back into serviceEndpointData; a null serviceConfig
                // afterwards means nothing is applied.
                UISupport.showDialog(new AddAndEditEndpointDialog(serviceEndpointData));
                ServiceConfig newServiceConfig = serviceEndpointData.serviceConfig;
                if (newServiceConfig != null) {
                    String environmentName = serviceEndpointData.environmentName;
                    // A blank name or the default environment takes the else branch, which adds
                    // only the endpoint's string value to the interface. Any other name goes into
                    // that environment's service.
                    if (StringUtils.isNotBlank(environmentName) && !EnvironmentUtils.isDefaultEnvironment(environmentName)) {
                        WsdlProjectPro wsdlProjectPro = (WsdlProjectPro) iface.getProject();
                        Environment environment = wsdlProjectPro.getEnvironmentByName(environmentName);
                        // An environment without an id leaves environmentSpecController null, so
                        // the finally block has nothing to reset.
                        if (environment.getId() != null) {
                            environmentSpecController = wsdlProjectPro.getEnvironmentSpecController();
                            environmentSpecController.overrideActiveEnvironment(environment.getId());
                        }
                        Service service = environment.getService(newServiceConfig.getName(), interfaceServiceType);
                        // A missing service is created and given a fresh endpoint element, so
                        // getEndpoint() on the next step returns an endpoint whose config can be
                        // overwritten.
                        if (service == null) {
                            service = environment.addNewService(newServiceConfig.getName(), interfaceServiceType);
                            service.setEndpoint(new EndpointImpl(((ServiceImpl) service).getConfig()
                                    .addNewEndpoint(), service));
                        }
                        // set() replaces the environment endpoint's XML content with the endpoint
                        // the dialog produced.
                        service.getEndpoint().getConfig().set(newServiceConfig.getEndpoint());

                        // The auth profile is taken from the environment endpoint just updated and
                        // applied under the service name.
                        if (serviceEndpointData.needApplyAuthProfile && serviceEndpointData.serviceConfig != null) {
                            EnvironmentUtils.applyServiceAuthProfile(wsdlProjectPro, serviceEndpointData.serviceConfig.getName(), service
                                    .getEndpoint().getConfig().getAuthProfile());
                        }
                        tableModel.refresh();
                    } else {
                        iface.addEndpoint(newServiceConfig.getEndpoint().getStringValue());
                    }
                }
                // The action is tracked whenever the dialog returns without an exception,
                // including when no config came back.
                Analytics.trackAction(ReadyApiActions.ADD_ENDPOINT_FROM_INTERFACE);
            } finally {
                // Resetting in finally undoes the active-environment override even if applying the
                // endpoint throws.
                if (environmentSpecController != null) {
                    environmentSpecController.reset();
                }
            }
        }
    }

    private class EditAction extends AbstractAction {

        private static final String editActionDescription = "Edits the selected endpoint";

        public EditAction() {
            putValue(SMALL_ICON, ImagePath.themed("/rename.svg"));
            putValue(SHORT_DESCRIPTION, editActionDescription);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int selRow = table.getSelectedRow();
            // With no selected row the action does nothing and no dialog is shown.
            if (selRow == -1) {
                return;
            }

            EndpointRecord record = tableModel.getEndpointEntryAt(selRow);
            ServiceConfig serviceConfig = ServiceConfig.Factory.newInstance();
            // A simple endpoint carries only its URL string, while an environment endpoint copies
            // its whole endpoint config into the new ServiceConfig.
            if (record.isSimpleEndpoint()) {
                serviceConfig.setName(iface.getName());
                serviceConfig.addNewEndpoint().setStringValue(record.getEndpoint());
            } else {
                serviceConfig.addNewEndpoint().set(record.getEndpointConfig());
                serviceConfig.setName(iface.getName());
            }

            WsdlProjectPro project = (WsdlProjectPro) iface.getProject();
            ServiceEndpointData serviceEndpointData = new ServiceEndpointData(project, serviceConfig,
                    EnvironmentUtils.getInterfaceServiceType(iface));
            // The record's environment and its simple flag are passed to the dialog, with editing
            // set to true.
            serviceEndpointData.environmentName = record.getEnvironment();
            serviceEndpointData.simpleEndpoint = record.isSimpleEndpoint();
            serviceEndpointData.editing = true;
            EnvironmentSpecController environmentSpecController = null;
            try {
                UISupport.showDialog(new AddAndEditEndpointDialog(serviceEndpointData));

                if (serviceEndpointData.serviceConfig != null) {
                    ServiceConfig newServiceConfig = serviceEndpointData.serviceConfig;
                    // A simple endpoint is replaced on the interface by its old and new string
                    // values, and this branch does not refresh the table model.
                    if (record.isSimpleEndpoint()) {
                        iface.changeEndpoint(record.getEndpoint(), newServiceConfig.getEndpoint().getStringValue());
                    } else {
                        // The record's endpoint config is overwritten in place before the
                        // environment override. Unlike the add path, a missing environment is
                        // tolerated here.
                        record.getEndpointConfig().set(newServiceConfig.getEndpoint());
                        Environment environment = project.getEnvironmentByName(serviceEndpointData.environmentName);
                        if (environment != null && environment.getId() != null) {
                            environmentSpecController = project.getEnvironmentSpecController();
                            environmentSpecController.overrideActiveEnvironment(environment.getId());
                        }

                        // The auth profile is read from the dialog's endpoint rather than from the
                        // record's config.
                        if (serviceEndpointData.needApplyAuthProfile && serviceEndpointData.serviceConfig != null) {
                            EnvironmentUtils.applyServiceAuthProfile(project, serviceEndpointData.serviceConfig.getName(), newServiceConfig
                                    .getEndpoint().getAuthProfile());
                        }
                        tableModel.refresh();
                    }
                    // The selection runs from row 0 to the record's current row. When
                    // getEndpointRow returns a negative value, the previous selRow is used
                    // instead, and either end is capped at getRowCount(). For example, a record
                    // found at row 2 of 5 selects rows 0 through 2.
                    int row = tableModel.getEndpointRow(record);
                    if (row < 0) {
                        table.setRowSelectionInterval(0, Math.min(selRow, table.getRowCount()));
                    } else {
                        table.setRowSelectionInterval(0, Math.min(row, table.getRowCount()));
                    }
                }
            } finally {
                // The reset is skipped when no environment override was made, for instance on the
                // simple-endpoint path.
                if (environmentSpecController != null) {
                    environmentSpecController.reset();
                }
            }
        }
    }
}
