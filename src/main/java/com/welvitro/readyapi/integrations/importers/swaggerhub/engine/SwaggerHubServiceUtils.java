/*
 * Decides whether a SwaggerHub URL points at the public service or at an on-premise install, and
 * fills a SwaggerHubServiceManager.Builder to match.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

import com.eviware.soapui.support.StringUtils;

public class SwaggerHubServiceUtils {
    public static final String SWAGGERHUB_API_ENDPOINT = "https://api.swaggerhub.com/";
    public static final String SWAGGERHUB_APP_ENDPOINT = "https://app.swaggerhub.com/";

    /**
     * Exact, case-sensitive comparison against the two public endpoints with and without their
     * trailing slash; any other string, including one with a path or different case, counts as
     * on-premise.
     */
    public static boolean isOnPremise(String apiURL) {
        return !SWAGGERHUB_API_ENDPOINT.equals(apiURL)
                && !SWAGGERHUB_API_ENDPOINT.substring(0, SWAGGERHUB_API_ENDPOINT.length()-1).equals(apiURL)
                && !SWAGGERHUB_APP_ENDPOINT.equals(apiURL)
                && !SWAGGERHUB_APP_ENDPOINT.substring(0, SWAGGERHUB_APP_ENDPOINT.length()-1).equals(apiURL);
    }

    public static SwaggerHubServiceManager.Builder initializeServiceManagerBuilder(SwaggerHubServiceManager.Builder managerBuilder, String swaggerAPIKey, SwaggerHubURLHolder holder) {
        String swaggerAPIURL = holder.getSwaggerHubUrlValue();
        managerBuilder.apiKey(swaggerAPIKey);
        managerBuilder.host(holder.getSwaggerHubHost());
        // This protocol guess from the prefix is provisional, since normalizeBuilderParameters
        // sets it again from the scheme whenever the URL has one.
        managerBuilder.protocol(swaggerAPIURL.startsWith("https://") ? "https" : "http");
        return normalizeBuilderParameters(swaggerAPIURL, managerBuilder);
    }

    /**
     * set the proper protocol depending on if this is onpremise or  not
     */
    public static SwaggerHubServiceManager.Builder normalizeBuilderParameters(String swaggerApiEndpoint, SwaggerHubServiceManager.Builder managerBuilder) {
        if( swaggerApiEndpoint.endsWith("/")){
            // One trailing slash is removed first, so the public endpoints match their slashless
            // form in isOnPremise.
            swaggerApiEndpoint = swaggerApiEndpoint.substring(0, swaggerApiEndpoint.length()-1);
        }
        if ( com.eviware.soapui.support.StringUtils.hasContent(swaggerApiEndpoint )) {
            String[] tokens = swaggerApiEndpoint.split("://");
            if (tokens.length == 2) {
                managerBuilder.protocol(tokens[0]);
                //only use the host portion for on prem installations
                if (isOnPremise(swaggerApiEndpoint)) {
                    managerBuilder.host(tokens[1]);
                }
            } else if (isOnPremise(swaggerApiEndpoint)) {
                //if this is onprem and no scheme was included use whatever they gave us as the host param
                managerBuilder.host(swaggerApiEndpoint);
            }
        }
        return managerBuilder;
    }

}
