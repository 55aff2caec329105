package com.eviware.soapui.support;

import com.eviware.soapui.model.iface.Request;

/**
 * Thrown when a request is submitted without an endpoint.
 */
public class MissedEndpointException extends Request.SubmitException {
    public MissedEndpointException(String message) {
        super(message);
    }
}
