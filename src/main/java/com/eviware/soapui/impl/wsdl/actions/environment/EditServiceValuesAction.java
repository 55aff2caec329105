/*
 * Edits an existing environment endpoint or adds a new one through an endpoint dialog. Whether it
 * edits or adds depends on the service last passed to `setSelectedService`. While the dialog's
 * result is being applied, the target environment is temporarily made active through the
 * environment spec controller, and the controller is always reset at the end. After a change, the
 * action applies the auth profile if the dialog asks for it, fires an endpoint-changed event on
 * the target environment, and selects the table row that shows the edited endpoint.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.environmentspec.EnvironmentSpecController;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.environment.ServicesTableModel;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentEventSupport;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.AnalyticsManager;
import com.welvitro.analytics.impl.events.environments.EditGraphQLEnvironmentEndpoint;
import com.welvitro.analytics.impl.events.environments.EditRestEnvironmentEndpoint;
import com.welvitro.analytics.impl.events.environments.EditSoapEnvironmentEndpoint;
import com.welvitro.soapui.ui.environment.endpoint.AddAndEditEndpointDialog;
import com.welvitro.soapui.ui.environment.endpoint.ServiceEndpointData;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.commons.lang3.StringUtils;
import org.jdesktop.swingx.JXTable;

/**
 * The table's model, the interface name, the environment name and the service type are fixed per
 * instance. The selected service is supplied later and decides which mode `actionPerformed` uses.
 */
public class EditServiceValuesAction extends AbstractAction {
    private static final MessageSupport messages = MessageSupport.getMessages(EditServiceValuesAction.class);
	private final WsdlProjectPro project;
    private final String environmentName;
    private final ServiceConfig.Type.Enum serviceType;

    private final JXTable table;
    /**
     * Null when the table uses any other model type; row lookups and reselection are then skipped.
     */
    private final ServicesTableModel tableModel;
    private Service selectedService;
    private int selectedRow;
    private String interfaceName;

    public EditServiceValuesAction(JXTable table, String interfaceName, WsdlProjectPro project, String environmentName, ServiceConfig.Type.Enum serviceType) {
        this.project = project;
        this.serviceType = serviceType;
	    putValue(SMALL_ICON, ImagePath.themed("/options.svg"));
	    putValue(SHORT_DESCRIPTION, messages.get("EditServiceValuesAction.Action.Description"));
	    setEnabled(false);
	    this.table = table;
	    // Falls back to null instead of failing, so the action can be attached to tables that use
	    // a different model.
	    if (this.table.getModel() instanceof ServicesTableModel) {
		    tableModel = (ServicesTableModel)this.table.getModel();
	    } else {
		    tableModel = null;
	    }
        this.interfaceName = interfaceName;
	    this.environmentName = environmentName;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
        // Set only when an environment with an id was made active; the finally block resets it
        // only in that case.
        EnvironmentSpecController environmentSpecController = null;
        try {
		    // This local, read from the table's current selection, is distinct from the
		    // `selectedService` field that chooses the mode below. It only supplies the initial
		    // endpoint value.
		    ServiceImpl selectedService = tableModel == null || table.getSelectedRow() <=-1
		                    ? null
		                    : tableModel.getServiceForRow(table.getSelectedRow());

		    Endpoint endpoint = selectedService != null ? selectedService.getEndpoint() : null;

			ServiceEndpointData serviceEndpointData;
            //edit existing
            if (this.selectedService != null) {
                trackServiceEditEvent();

                Environment environment = this.selectedService.getEnvironment();
                WsdlProjectPro project = (WsdlProjectPro) environment.getProject();
                // The active environment is overridden only when the environment has an id.
                if (environment.getId() != null) {
                    environmentSpecController = project.getEnvironmentSpecController();
                    environmentSpecController.overrideActiveEnvironment(environment.getId());
                }

                // A named, non-default environment is edited on a copy of the full service config,
                // so cancelling the dialog leaves the live config untouched. After the dialog, a
                // non-null `serviceConfig` is taken as confirmation and its endpoint is copied
                // back.
                if (!StringUtils.isBlank(this.environmentName) && !EnvironmentUtils.isDefaultEnvironment(environment)) {
                    ServiceConfig serviceConfig = (ServiceConfig) ((ServiceImpl) this.selectedService).getConfig().copy();
                    serviceEndpointData = new ServiceEndpointData(project, serviceConfig, this.selectedService.getType());
                    serviceEndpointData.environmentName = this.selectedService.getEnvironment().getName();
                    serviceEndpointData.editing = true;
                    AddAndEditEndpointDialog editEndpointDialog = new AddAndEditEndpointDialog(serviceEndpointData);
                    UISupport.showDialog(editEndpointDialog);

                    if (serviceEndpointData.serviceConfig != null) {
                        this.selectedService.getEndpoint().getConfig().set(serviceEndpointData.serviceConfig.getEndpoint());
                        endpoint = this.selectedService.getEndpoint();
                    }
                } else {
                    // The default environment, or a blank environment name, gets a minimal
                    // throwaway config that holds only the service name and the endpoint string,
                    // marked as a simple endpoint.
                    ServiceConfig serviceConfig = (ServiceConfig) ServiceConfig.Factory.newInstance();
                    EnvironmentEndpointConfig environmentEndpointConfig = serviceConfig.addNewEndpoint();
                    serviceConfig.setName(this.selectedService.getName());
                    environmentEndpointConfig.setStringValue(this.selectedService.getEndpoint().getEndpointString());
                    serviceEndpointData = new ServiceEndpointData(project, serviceConfig, this.selectedService.getType());
                    serviceEndpointData.environmentName = this.environmentName;
                    serviceEndpointData.simpleEndpoint = true;
                    serviceEndpointData.editing = true;
                    AddAndEditEndpointDialog editEndpointDialog = new AddAndEditEndpointDialog(serviceEndpointData);

                    UISupport.showDialog(editEndpointDialog);

                    if (serviceEndpointData.serviceConfig != null) {
                        // Only the endpoint string is copied back, and it is read from the
                        // endpoint config created above, so other dialog fields are not applied
                        // here.
                        this.selectedService.getEndpoint().setEndpointString(environmentEndpointConfig.getStringValue());
                        endpoint = this.selectedService.getEndpoint();
                    }
                }
            } else { //add new
                // In add mode the dialog starts with no config. It may change `environmentName`,
                // so the target environment is read back from the data afterwards.
                serviceEndpointData = new ServiceEndpointData(project, null, serviceType);
                serviceEndpointData.environmentName = environmentName;
                AddAndEditEndpointDialog editEndpointDialog = new AddAndEditEndpointDialog(serviceEndpointData);
                UISupport.showDialog(editEndpointDialog);

                ServiceConfig newServiceConfig = serviceEndpointData.serviceConfig;
                if (newServiceConfig != null) {
                    String targetEnvironmentName = serviceEndpointData.environmentName;
                    boolean isDefaultEnvironment = EnvironmentUtils.isDefaultEnvironment(project.getEnvironmentByName(targetEnvironmentName));
                    // For the default environment, the endpoint is added to the first project
                    // interface whose service type and name both match; if none matches, nothing
                    // is added.
                    if (isDefaultEnvironment) {
                        project.getInterfaceList()
                                .stream()
                                .filter(iface -> EnvironmentUtils.getInterfaceServiceType(iface) == serviceType
                                        && iface.getName().equals(newServiceConfig.getName()))
                                .findFirst()
                                .ifPresent(iFace -> iFace.addEndpoint(newServiceConfig.getEndpoint().getStringValue()));
                    } else {

                        Environment environment = project.getEnvironmentByName(targetEnvironmentName);
                        if (environment != null) {
                            if (environment.getId() != null) {
                                environmentSpecController = project.getEnvironmentSpecController();
                                environmentSpecController.overrideActiveEnvironment(environment.getId());
                            }
                            Service service = environment.getService(newServiceConfig.getName(), serviceType);
                            // Reuses an existing service with this name and type, creating it only
                            // when it is missing.
                            if (service == null) {
                                service = environment.addNewService(newServiceConfig.getName(), serviceType);
                            }

                            // A service without an endpoint config is given a new one, so the
                            // `set` call below has a target.
                            if (service.getEndpoint().getConfig() == null) {

                                EnvironmentEndpointConfig config = ((ServiceImpl) service).getConfig().addNewEndpoint();
                                service.setEndpoint(new EndpointImpl(config, service));
                            }

                            service.getEndpoint().getConfig().set(newServiceConfig.getEndpoint());
                            endpoint = service.getEndpoint();
                        }
                    }
                }
            } //end add new


		    // Resolved again from the possibly changed environment name. A default environment is
		    // swapped for the `DefaultEnvironment` singleton so that the event goes to it.
		    Environment targetEnvironment = project.getEnvironmentByName(serviceEndpointData.environmentName);
		    targetEnvironment = EnvironmentUtils.isDefaultEnvironment(targetEnvironment) ? DefaultEnvironment.getInstance() : targetEnvironment;

		    // Requires `endpoint` to be set, because its auth profile is read.
		    if (serviceEndpointData.needApplyAuthProfile && serviceEndpointData.serviceConfig != null) {
			    EnvironmentUtils.applyServiceAuthProfile(this.project, serviceEndpointData.serviceConfig.getName(), endpoint.getConfig().getAuthProfile());
            }

            if (targetEnvironment instanceof EnvironmentEventSupport) {
                ((EnvironmentEventSupport) targetEnvironment).fireEndpointDataChanged(endpoint);
            }
            // Scans rows in order and stops at the first row whose service endpoint equals the
            // edited one.
            if (tableModel != null) {
                for (int i = 0; i < tableModel.getRowCount(); i++) {
                    ServiceImpl service = tableModel.getServiceForRow(i);
                    if (service.getEndpoint() != null && service.getEndpoint().equals(endpoint)) {
                        table.setRowSelectionInterval(0, i);
                        break;
                    }
                }
            }
        } finally {
            if (environmentSpecController != null) {
                environmentSpecController.reset();
            }
        }
	}

    /**
     * Records one analytics event for SOAP, REST or GraphQL services; other service types, or no
     * selected service, record nothing.
     */
    private void trackServiceEditEvent() {
        if (selectedService == null) {
            return;
        }

        AnalyticsManager analyticsManager = Analytics.getAnalyticsManager();
        ServiceConfig.Type.Enum serviceType = selectedService.getType();

        if (serviceType.equals(ServiceConfig.Type.SOAP)) {
            analyticsManager.trackEvent(new EditSoapEnvironmentEndpoint());
        } else if (serviceType.equals(ServiceConfig.Type.REST)) {
            analyticsManager.trackEvent(new EditRestEnvironmentEndpoint());
        } else if (serviceType.equals(ServiceConfig.Type.GRAPH_QL)){
            analyticsManager.trackEvent(new EditGraphQLEnvironmentEndpoint());
        }
    }

    /**
     * Passing a non-null service makes the next `actionPerformed` edit it; passing null makes it
     * add a new endpoint. The row index is stored alongside the service.
     */
    public void setSelectedService(Service selectedService, int selectedRow) {
        this.selectedService = selectedService;
        this.selectedRow = selectedRow;
    }
}
