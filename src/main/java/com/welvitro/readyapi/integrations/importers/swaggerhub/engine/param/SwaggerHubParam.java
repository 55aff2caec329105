package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param;

/**
 * One query parameter of a SwaggerHub registry request.
 */
public interface SwaggerHubParam {
    String getName();

    String getValue();
}
