/*
 * Pulls path parameter values out of a request path by lining up its segments with a resource
 * template such as "/users/{id}".
 */
package com.eviware.soapui.model.conditionalMatching.services;

import com.eviware.soapui.support.types.StringToStringsMap;

public class ConditionalMatchPathParamsExtractor {

    public static StringToStringsMap extractPathParameters(String resourcePath, String requestPath) {
        StringToStringsMap pathParams = new StringToStringsMap();
        String[] resourcePathParts = resourcePath.split("/");
        String[] requestPathParts = requestPath.split("/");

        // The segment counts must be equal, or no parameters are returned. String.split drops
        // trailing empty strings, so "/users/42/" lines up the same as "/users/42".
        if (resourcePathParts.length != requestPathParts.length) {
            return pathParams;
        }

        for (int i = 0; i < resourcePathParts.length; i++) {
            if (isPathParam(resourcePathParts[i])) {
                // Example: "/users/{id}" with "/users/42" yields id mapped to "42".
                pathParams.put(fetchName(resourcePathParts[i]), requestPathParts[i]);
            }
        }
        return pathParams;
    }

    private static boolean isPathParam(String resourcePathPart) {
        if (resourcePathPart.startsWith("{") && resourcePathPart.endsWith("}")) {
            return true;
        }
        return false;
    }

    private static String fetchName(String resourcePathPart) {
        return resourcePathPart.substring(1, resourcePathPart.length() - 1);
    }
}
