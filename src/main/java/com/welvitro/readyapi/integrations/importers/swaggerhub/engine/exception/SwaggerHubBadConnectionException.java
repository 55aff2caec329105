/*
 * Turns a failed SwaggerHub HTTP response into an exception that carries two texts built from the
 * response's status line.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.exception;

import org.apache.http.HttpResponse;

/**
 * SwaggerHub answered with an error status other than 401.
 */
public class SwaggerHubBadConnectionException extends SwaggerHubException {
    public SwaggerHubBadConnectionException(HttpResponse response) {
        // The log text keeps the whole status line, while the dialog text shows only the numeric
        // code, e.g. "(503)".
        super("SwaggerHub request failed: " + response.getStatusLine(),
                "Unable to connect to SwaggerHub (" + response.getStatusLine().getStatusCode()
                        + "). Please check the address and your network connection.");
    }
}
