/*
 * Holds a SwaggerHub address and whether it points to an on-premise installation, both set once in
 * the constructor and returned unchanged through the SwaggerHubURLHolder getters.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

/**
 * A SwaggerHub URL with its on-premise flag, fixed at creation.
 */
public class SwaggerHubURLHolderAdapter implements SwaggerHubURLHolder {
    private final String url;
    private final boolean onPrem;

    public SwaggerHubURLHolderAdapter(String url, boolean onPrem) {
        this.url = url;
        this.onPrem = onPrem;
    }

    @Override
    public boolean isOnPrem() {
        return onPrem;
    }

    @Override
    public String getSwaggerHubUrlValue() {
        return url;
    }
}
