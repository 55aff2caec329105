package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.models;

/**
 * A typed property of an API, such as "Swagger" with its URL or "X-Version" with its value.
 */
public class PropertyItem {
    private String type;
    private String url;
    private String value;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }
}
