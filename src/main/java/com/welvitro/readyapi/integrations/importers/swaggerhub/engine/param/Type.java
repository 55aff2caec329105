package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param;

/**
 * Kind of specification to list; API leaves out domains.
 */
public enum Type implements SwaggerHubParam {
    API("API");

    private final String value;

    Type(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return "specType";
    }

    @Override
    public String getValue() {
        return value;
    }
}
