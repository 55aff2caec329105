/*
 * Sends the page size as the "limit" query parameter, formatted with String.valueOf without any
 * range check, so a Limit of 25 yields "25".
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param;

/**
 * Number of results per page.
 */
public class Limit implements SwaggerHubParam {
    private final int value;

    public Limit(int value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return "limit";
    }

    @Override
    public String getValue() {
        return String.valueOf(value);
    }
}
