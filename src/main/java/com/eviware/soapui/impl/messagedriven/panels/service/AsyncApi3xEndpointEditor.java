package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.endpoint.EndpointRecord;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.welvitro.soapui.ui.environment.endpoint.ServiceEndpointData;

/**
 * Builds the {@link ServiceConfig} and {@link ServiceEndpointData} used to open the endpoint add/edit dialog for an
 * AsyncAPI 3.x server endpoint, prefilling it from the selected endpoint record.
 */
final class AsyncApi3xEndpointEditor {

    private AsyncApi3xEndpointEditor() {
    }

    static ServiceConfig createServiceConfig(String definitionName, EndpointRecord endpoint, String host) {
        ServiceConfig serviceConfig = (ServiceConfig) ServiceConfig.Factory.newInstance();
        serviceConfig.setName(definitionName);

        // A simple endpoint holds only the host string. A configured endpoint keeps its other
        // settings and gets the host as its value.
        if (endpoint.isSimpleEndpoint()) {
            serviceConfig.addNewEndpoint().setStringValue(host);
        } else {
            // Copy the full endpoint config, then replace its value with the host.
            serviceConfig.addNewEndpoint().set(endpoint.getEndpointConfig());
            // serviceConfig is new, so getEndpoint() refers to the endpoint added just above.
            serviceConfig.getEndpoint().setStringValue(host);
        }

        return serviceConfig;
    }

    static ServiceEndpointData createEndpointData(Interface<?> iface, ServiceConfig serviceConfig, EndpointRecord endpoint) {
        Project project = iface.getProject();
        // Building endpoint data needs a WsdlProjectPro. Any other project type fails here, before
        // the dialog is shown.
        if (!(project instanceof WsdlProjectPro proProject)) {
            throw new IllegalStateException("AsyncAPI endpoint editing requires a ReadyAPI Pro project");
        }

        ServiceEndpointData data = new ServiceEndpointData(
                proProject,
                serviceConfig,
                EnvironmentUtils.getInterfaceServiceType(iface));
        data.environmentName = endpoint.getEnvironment();
        data.simpleEndpoint = endpoint.isSimpleEndpoint();
        // Marks the data as an edit of the selected endpoint, carrying that endpoint's environment
        // and simple flag.
        data.editing = true;
        return data;
    }
}
