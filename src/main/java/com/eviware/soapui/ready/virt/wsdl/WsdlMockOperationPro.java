/*
 * A SOAP virtual operation that belongs to a WsdlMockServicePro and builds each of its responses
 * as a WsdlMockResponsePro.
 */
package com.eviware.soapui.ready.virt.wsdl;

import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockResponseConfig;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;

/**
 * Virtual operation that builds its responses as WsdlMockResponsePro; it only accepts the Pro
 * service as parent.
 */
public class WsdlMockOperationPro extends WsdlMockOperation {
    /**
     * Taking only the Pro service here is what makes the cast in getMockService hold.
     */
    public WsdlMockOperationPro(WsdlMockServicePro mockService, MockOperationConfig config, WsdlOperation operation) {
        super(mockService, config, operation);
    }

    @Override
    protected WsdlMockResponse buildMockResponse(MockResponseConfig config) {
        // This is the response type that WsdlMockServicePro looks for when it sets up data source
        // bindings.
        return new WsdlMockResponsePro(this, config);
    }

    @Override
    public WsdlMockServicePro getMockService() {
        // Narrows the return type so callers reach the service's data sources without casting.
        return (WsdlMockServicePro)super.getMockService();
    }
}
