/*
 * Sends the zero-based page index as the "page" query parameter, so new Page(2) asks for the third
 * page and is sent as "2".
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param;

/**
 * Zero-based page of the results.
 */
public class Page implements SwaggerHubParam {
    private final int value;

    public Page(int value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return "page";
    }

    @Override
    public String getValue() {
        return String.valueOf(value);
    }
}
