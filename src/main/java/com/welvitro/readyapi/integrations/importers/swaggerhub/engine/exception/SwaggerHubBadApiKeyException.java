package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.exception;

/**
 * SwaggerHub answered 401: the API key is missing or wrong.
 */
public class SwaggerHubBadApiKeyException extends SwaggerHubException {
    public SwaggerHubBadApiKeyException() {
        super("SwaggerHub rejected the API key (401)",
                "Unable to connect to SwaggerHub. Please check your API key.");
    }
}
