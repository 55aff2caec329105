package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param;

/**
 * Limits the results to the signed-in user's own APIs.
 */
public enum Filter implements SwaggerHubParam {
    USER("user");

    private final String value;

    Filter(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return "filter";
    }

    @Override
    public String getValue() {
        return value;
    }
}
