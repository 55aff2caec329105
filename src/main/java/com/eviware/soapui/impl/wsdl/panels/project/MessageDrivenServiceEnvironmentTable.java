package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.environment.EndpointDataTableModel;

/**
 * The message-driven (Kafka) services of an environment, with their endpoints.
 */
public class MessageDrivenServiceEnvironmentTable extends AbstractServicesEnvironmentTable {

    /**
     * The table is not tied to one interface: it lists every message-driven (Kafka) service of the environment.
     */
    public MessageDrivenServiceEnvironmentTable(EndpointDataTableModel tableModel, WsdlProjectPro project, String environmentName) {
        super(tableModel, null, project, environmentName);
    }

    @Override
    public ServiceConfig.Type.Enum getServiceType() {
        return ServiceConfig.Type.MESSAGE_DRIVEN;
    }
}
