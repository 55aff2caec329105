/*
 * Builds a conditional-match model from raw request parts, first passing the headers and the JSON
 * body through a ConditionalMatchRequestFilter with the given configuration, then reusing the
 * inherited helpers for the mapping.
 */
package com.eviware.soapui.model.conditionalMatching.mappers;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.model.conditionalMatching.filters.ConditionalMatchRequestFilter;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class ConditionalMatchRequestMapper extends ConditionalMatchJsonModelMapper {
    private static final String NOT_VALID_JSON_MESSAGE = "Body for request %s does not seem to be a valid JSON and will not be loaded.";
    private static final String EMPTY_JSON_BODY = "{}";
    /**
     * Filter applied to headers and body only; query parameters and path variables are mapped
     * unfiltered.
     */
    private ConditionalMatchRequestFilter requestFilter;

    @Inject
    public ConditionalMatchRequestMapper(ConditionalMatchRequestFilter requestFilter) {
        this.requestFilter = requestFilter;
    }

    public void mapToConditionalMatchModelConfig(String bodyJson, StringToStringsMap headers, StringToStringsMap queries,
                                                 StringToStringsMap pathVariables, String request,
                                                 ConditionalMatchModelConfig model,
                                                 ConditionalMatchConfiguration configuration) {

        StringToStringsMap filteredHeaders = requestFilter.filterHeaders(headers, configuration);
        addHeaders(model, filteredHeaders);
        addQueries(model, queries);
        addPathVariables(model, pathVariables);
        // The JSON check runs before filtering, so the filter receives either the original text or
        // "{}". The request argument is used only to name the request in the warning.
        if(!JsonUtil.seemsToBeJson(bodyJson)) {
            UISupport.showWarnMessage(NOT_VALID_JSON_MESSAGE.formatted(request));
            bodyJson = EMPTY_JSON_BODY;
        }
        bodyJson = requestFilter.filterJsonBody(bodyJson, configuration);
        mapBodyFromJson(bodyJson, model.addNewBody());
    }
}
