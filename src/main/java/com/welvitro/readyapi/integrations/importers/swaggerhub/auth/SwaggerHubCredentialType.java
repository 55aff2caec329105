package com.welvitro.readyapi.integrations.importers.swaggerhub.auth;

/**
 * Whether an account is on the hosted SwaggerHub or on an on-premise installation.
 */
public enum SwaggerHubCredentialType {
    SWAGGER_HUB,
    SWAGGER_HUB_ON_PREMISE
}
