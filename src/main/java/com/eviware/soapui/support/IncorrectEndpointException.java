package com.eviware.soapui.support;

import com.eviware.soapui.model.iface.Request;

/**
 * Thrown when a request is submitted to an endpoint that is not a valid URL.
 */
public class IncorrectEndpointException extends Request.SubmitException {
    public IncorrectEndpointException(String message) {
        super(message);
    }
}
