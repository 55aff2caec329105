package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.models;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON body of a SwaggerHub registry search: one page of APIs and the count over all pages.
 * Jackson fills the fields through their getters.
 */
public class SpecsResponse {
    private int totalCount;
    private List<ApiItem> apis = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public List<ApiItem> getApis() {
        return apis;
    }
}
