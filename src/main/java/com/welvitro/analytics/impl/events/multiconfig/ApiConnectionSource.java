package com.welvitro.analytics.impl.events.multiconfig;

/**
 * Where a request over an API connection was sent from.
 */
public enum ApiConnectionSource {
    API("API"),
    TEST_STEP("Test Step");

    private final String name;

    ApiConnectionSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
