package com.eviware.soapui.impl.wsdl.panels.request;

import com.eviware.soapui.impl.wsdl.WsdlRequest;

/**
 * The editor of a SOAP request of an operation.
 */
public class WsdlRequestDesktopPanel extends AbstractWsdlRequestDesktopPanel<WsdlRequest, WsdlRequest> {

    public WsdlRequestDesktopPanel(WsdlRequest request) {
        super(request, request);
    }
}
