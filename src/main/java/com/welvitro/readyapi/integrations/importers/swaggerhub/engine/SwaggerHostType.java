package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

/**
 * Which public SwaggerHub host a client talks to when no host is given: the registry API or the
 * web application.
 */
public enum SwaggerHostType {
    API,
    APP
}
