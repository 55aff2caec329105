/*
 * Supplies the rejection sent by a SOAP virtual service whose header check fails, building it from
 * the header validator settings stored in the service's configuration.
 */
package com.eviware.soapui.ready.virt.headervalidator;

import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockResponseConfig;
import com.eviware.soapui.config.OperationConfig;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.support.types.StringToStringsMap;

public class WsdlHeaderValidatorContainer extends AbstractHeaderValidatorContainer<WsdlMockResponse> {
    private WsdlMockService mockService;

    public WsdlHeaderValidatorContainer(WsdlMockService mockService) {
        super(mockService.getConfig().getHeaderValidator());
        this.mockService = mockService;
    }

    @Override
    public WsdlMockResponse getErrorResponse() {
        MockResponseConfig mockResponseConfig = MockResponseConfig.Factory.newInstance();
        MockOperationConfig config = MockOperationConfig.Factory.newInstance();
        // The response needs an owning mock operation, so a throwaway operation is built on the
        // first mocked interface; a service with no mocked interfaces makes this index throw.
        WsdlOperation operation =
            new WsdlOperation(mockService.getMockedInterfaces()[0], OperationConfig.Factory.newInstance());

        StringToStringsMap responseHeaders = new StringToStringsMap();
        // The challenge header follows the selected validator type, as in the REST container.
        responseHeaders.add("WWW-Authenticate", getHeaderValidatorType().getAuthenticationChallenge());

        WsdlMockResponse errorResponse =
            new WsdlMockResponse(new WsdlMockOperation(mockService, config, operation), mockResponseConfig);
        // Status 401 together with the challenge header marks the reply as an authentication
        // failure; the body is a fixed HTML page.
        errorResponse.setResponseHeaders(responseHeaders);
        errorResponse.setResponseHttpStatus(401);
        errorResponse.setResponseContent("<html><body><h1>Unauthorized</h1></body></html>");
        return errorResponse;
    }

}
