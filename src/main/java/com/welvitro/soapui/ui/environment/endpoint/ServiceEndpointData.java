package com.welvitro.soapui.ui.environment.endpoint;

import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;

/**
 * What the add and edit endpoint dialog works on: the project, the service configuration (null
 * until the dialog makes a new one) and its type, and how the dialog was opened.
 */
public class ServiceEndpointData {
    public final WsdlProject project;
    public ServiceConfig serviceConfig;
    public final ServiceConfig.Type.Enum type;
    public String environmentName;
    public boolean editing;
    public boolean simpleEndpoint;
    public boolean needApplyAuthProfile;

    public ServiceEndpointData(WsdlProject project, ServiceConfig serviceConfig, ServiceConfig.Type.Enum type) {
        this.project = project;
        this.serviceConfig = serviceConfig;
        this.type = type;
    }
}
