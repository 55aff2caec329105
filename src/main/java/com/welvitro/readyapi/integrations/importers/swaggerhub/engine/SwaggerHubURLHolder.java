/*
 * Supplies a SwaggerHub base URL and an on-premise flag, and derives the host and API endpoint
 * URLs from them.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

public interface SwaggerHubURLHolder {
    boolean isOnPrem();

    String getSwaggerHubUrlValue();

    /**
     * On-premise returns the configured URL with a trailing slash added if missing; otherwise it
     * returns the public API endpoint.
     */
    default String getSwaggerHubHost() {
        if (isOnPrem()) {
            String url = getSwaggerHubUrlValue();
            if (url.charAt(url.length() - 1) != '/') {
                url += "/";
            }
            return url;
        }
        return SwaggerHubServiceUtils.SWAGGERHUB_API_ENDPOINT;
    }

    default String getSwaggerHubApisUrl() {
        return getSwaggerHubApiUrl() + "apis";
    }

    default String getSwaggerHubTokenUrl() {
        return getSwaggerHubApiUrl() + "token";
    }

    default String getSwaggerHubApiUrl() {
        String url = getSwaggerHubUrlValue();
        if (url.charAt(url.length() - 1) != '/') {
            url += "/";
        }
        // On-premise APIs live under v1, so a configured host/ gives host/v1/, and
        // getSwaggerHubApisUrl then gives host/v1/apis.
        if (isOnPrem()) {
            return url + "v1/";
        }
        return url;
    }
}
