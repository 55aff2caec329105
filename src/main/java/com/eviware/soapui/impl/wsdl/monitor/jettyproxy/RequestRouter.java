/*
 * Contract for sending a mock request on to a configurable endpoint and filling the mock result;
 * the endpoint and the virtual path can be changed between requests.
 */
package com.eviware.soapui.impl.wsdl.monitor.jettyproxy;

import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;

import jakarta.servlet.ServletException;

import java.io.IOException;

public interface RequestRouter {

    void routeMockRequest(MockRequest mockRequest, MockResult mockResult) throws ServletException, IOException;

    void setRouteEndpoint(String contextPath);

    void setVirtPath(String s);
}
