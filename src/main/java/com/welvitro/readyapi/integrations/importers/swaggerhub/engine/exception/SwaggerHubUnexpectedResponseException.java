package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.exception;

import org.apache.http.HttpResponse;

/**
 * SwaggerHub answered with an HTML page instead of JSON, as a login page or proxy does.
 */
public class SwaggerHubUnexpectedResponseException extends SwaggerHubException {
    public SwaggerHubUnexpectedResponseException(HttpResponse response) {
        super("Unexpected HTML response from SwaggerHub: " + response.getStatusLine(),
                "SwaggerHub returned an unexpected response. Please check the SwaggerHub address.");
    }
}
