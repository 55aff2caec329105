package com.eviware.soapui.impl;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlImporter;
import com.eviware.soapui.support.SoapUIException;

/**
 * Makes the WSDL interfaces of a project from a WSDL definition.
 */
public final class WsdlInterfaceFactory {

    private static final String FIRST_REQUEST_NAME = "Request 1";

    private WsdlInterfaceFactory() {
    }

    /**
     * Adds an interface to the project for each SOAP binding of the WSDL at url. With
     * createRequests each operation gets a first request holding a sample message, its optional
     * elements included, sent to the interface's first endpoint.
     */
    public static WsdlInterface[] importWsdl(WsdlProject project, String url, boolean createRequests) throws SoapUIException {
        WsdlInterface[] interfaces;
        try {
            interfaces = new WsdlImporter(project).importDefinition(url);
        } catch (Exception e) {
            throw new SoapUIException("Could not import the WSDL [" + url + "]: " + e.getMessage(), e);
        }
        if (createRequests) {
            for (WsdlInterface iface : interfaces) {
                String[] endpoints = iface.getEndpoints();
                for (WsdlOperation operation : iface.getOperationList()) {
                    WsdlRequest request = operation.addNewRequest(FIRST_REQUEST_NAME);
                    request.setRequestContent(operation.createRequest(true));
                    if (endpoints.length > 0) {
                        request.setEndpoint(endpoints[0]);
                    }
                }
            }
        }
        return interfaces;
    }
}
