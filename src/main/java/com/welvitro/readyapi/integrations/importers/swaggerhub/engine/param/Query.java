/*
 * Wraps free-text search input as a request parameter named "query". A null input is stored as an
 * empty string, so getValue never returns null.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param;

import org.apache.commons.lang3.StringUtils;

public class Query implements SwaggerHubParam {
    private static final String QUERY_NAME = "query";
    private String rawQuery;

    public Query(String rawQuery) {
        setRawQuery(rawQuery);
    }

    @Override
    public String getName() {
        return QUERY_NAME;
    }

    @Override
    public String getValue() {
        return rawQuery;
    }

    public void setRawQuery(String rawQuery) {
        this.rawQuery = StringUtils.defaultString(rawQuery);
    }
}
