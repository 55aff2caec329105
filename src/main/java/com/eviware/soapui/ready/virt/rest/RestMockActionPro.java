/*
 * REST mock action whose responses are created as RestMockResponsePro, which gives each response
 * built from config data-source support. The constructor only forwards the service, config and
 * route-to-live collaborators to the base action.
 */
package com.eviware.soapui.ready.virt.rest;

import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockResponseConfig;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.RouteToLiveClientPool;
import com.eviware.soapui.impl.wsdl.mock.dispatch.route.to.live.RouteToLiveResponseBuilder;

public class RestMockActionPro extends RestMockAction {
    public RestMockActionPro(RESTMockServicePro mockService, RESTMockActionConfig config, RouteToLiveClientPool routeToLiveClientPool, RouteToLiveResponseBuilder routeToLiveResponseBuilder) {
        super(mockService, config, routeToLiveClientPool, routeToLiveResponseBuilder);
    }

    /**
     * Each response config becomes a RestMockResponsePro owned by this action.
     */
    protected RestMockResponse buildRestMockResponse(RESTMockResponseConfig config) {
        return new RestMockResponsePro(this, config);
    }
}
