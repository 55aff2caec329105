/*
 * Maps each sort field to the "sort" query parameter, sending the constant's stored text, NAME or
 * UPDATED, as the value.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param;

/**
 * Field the results are sorted by.
 */
public enum Sort implements SwaggerHubParam {
    NAME("NAME"), UPDATED("UPDATED");

    private final String value;

    Sort(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return "sort";
    }

    @Override
    public String getValue() {
        return value;
    }
}
