/*
 * Maps each sort direction to the "order" query parameter, sending the constant's stored text, ASC
 * or DESC, as the value.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param;

/**
 * Sort direction.
 */
public enum Order implements SwaggerHubParam {
    ASC("ASC"), DESC("DESC");

    private final String value;

    Order(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return "order";
    }

    @Override
    public String getValue() {
        return value;
    }
}
