/*
 * Supplies the rejection sent by a REST virtual service whose header check fails, building it from
 * the header validator settings stored in the service's configuration.
 */
package com.eviware.soapui.ready.virt.headervalidator;

import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.support.types.StringToStringsMap;

public class RestHeaderValidatorContainer extends AbstractHeaderValidatorContainer<RestMockResponse> {
    private RestMockService mockService;

    public RestHeaderValidatorContainer(RestMockService mockService) {
        super(mockService.getConfig().getHeaderValidator());
        this.mockService = mockService;
    }

    @Override
    public RestMockResponse getErrorResponse() {
        StringToStringsMap responseHeaders = new StringToStringsMap();
        // The WWW-Authenticate value comes from the selected type's challenge; for example, BASIC
        // yields a Basic realm challenge that tells the client which scheme to retry with.
        responseHeaders.add("WWW-Authenticate", getHeaderValidatorType().getAuthenticationChallenge());

        // A fresh action and response are created from empty configurations on each call, so every
        // rejection is a separate object tied to this service.
        RestMockResponse errorResponse = new RestMockResponse(
            new RestMockAction(mockService, RESTMockActionConfig.Factory.newInstance()),
            RESTMockResponseConfig.Factory.newInstance());
        errorResponse.setResponseHttpStatus(401);
        errorResponse.setResponseHeaders(responseHeaders);
        errorResponse.setContentType("text/html");
        errorResponse.setResponseContent("<html><body><h1>Unauthorized</h1></body></html>");
        return errorResponse;
    }

}
