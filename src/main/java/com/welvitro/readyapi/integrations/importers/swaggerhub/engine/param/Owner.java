package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param;

/**
 * Limits the results to one owner (user or organization).
 */
public class Owner implements SwaggerHubParam {
    private final String value;

    public Owner(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return "owner";
    }

    @Override
    public String getValue() {
        return value;
    }
}
