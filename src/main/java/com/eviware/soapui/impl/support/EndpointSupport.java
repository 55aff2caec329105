package com.eviware.soapui.impl.support;

import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.model.iface.Request;

/**
 * Reads and writes the endpoint a connection (a request or a test step) is sent to. This base
 * keeps it on the request itself; the project may use a subclass that takes it from the active
 * environment.
 */
public class EndpointSupport {

    public String getEndpoint(ApiConnection connection) {
        if (connection instanceof AbstractHttpRequest<?> request) {
            return request.getStoredEndpoint();
        }
        return connection instanceof Request request ? request.getEndpoint() : null;
    }

    public void setEndpoint(ApiConnection connection, String value) {
        if (connection instanceof AbstractHttpRequest<?> request) {
            request.setStoredEndpoint(value);
        } else if (connection instanceof Request request) {
            request.setEndpoint(value);
        }
    }
}
