package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.environment.EndpointDataTableModel;

/**
 * The SOAP services of an environment, with their endpoints.
 */
public class SoapServicesEnvironmentTable extends AbstractServicesEnvironmentTable {

    /**
     * The table is not tied to one interface: it lists every SOAP service of the environment.
     */
    public SoapServicesEnvironmentTable(EndpointDataTableModel tableModel, WsdlProjectPro project, String environmentName) {
        super(tableModel, null, project, environmentName);
    }

    @Override
    public ServiceConfig.Type.Enum getServiceType() {
        return ServiceConfig.Type.SOAP;
    }
}
