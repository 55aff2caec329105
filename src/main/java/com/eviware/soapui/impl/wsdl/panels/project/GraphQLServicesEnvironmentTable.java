package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.environment.EndpointDataTableModel;

/**
 * The GraphQL services of an environment, with their endpoints.
 */
public class GraphQLServicesEnvironmentTable extends AbstractServicesEnvironmentTable {

    /**
     * The table is not tied to one interface: it lists every GraphQL service of the environment.
     */
    public GraphQLServicesEnvironmentTable(EndpointDataTableModel tableModel, WsdlProjectPro project, String environmentName) {
        super(tableModel, null, project, environmentName);
    }

    @Override
    public ServiceConfig.Type.Enum getServiceType() {
        return ServiceConfig.Type.GRAPH_QL;
    }
}
