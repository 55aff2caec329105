package com.eviware.soapui.impl.rest.panels.discovery.base;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Filters discovered requests by the filters of the transactions view: "url" (a text the URL must
 * contain, case ignored) and "method" (the HTTP method, null for all). Missing or empty filters let
 * every request through.
 */
public class DiscoveryFilterBase {
    public static final String URL_FILTER = "url";
    public static final String METHOD_FILTER = "method";

    public List<DiscoveredRequest> getFilteredResults(List<? extends DiscoveredRequest> requests, Map filters) {
        return getFilteredResultsFromList(requests, filters);
    }

    protected List<DiscoveredRequest> getFilteredResultsFromList(List<? extends DiscoveredRequest> requests, Map filters) {
        Object urlFilter = filters == null ? null : filters.get(URL_FILTER);
        Object methodFilter = filters == null ? null : filters.get(METHOD_FILTER);
        String urlText = urlFilter == null ? "" : urlFilter.toString().trim().toLowerCase(Locale.ROOT);

        List<DiscoveredRequest> result = new ArrayList<>();
        for (DiscoveredRequest request : requests) {
            if (!urlText.isEmpty() && (request.getUrl() == null
                    || !request.getUrl().toLowerCase(Locale.ROOT).contains(urlText))) {
                continue;
            }
            if (methodFilter instanceof RestRequestInterface.HttpMethod
                    && methodFilter != request.getRequestMethod()) {
                continue;
            }
            result.add(request);
        }
        return result;
    }
}
