package com.welvitro.swagger.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for OpenAPI definitions.
 */
public final class OpenAPIUtils {

    private static final Pattern TEMPLATE = Pattern.compile("\\{[^}/]+\\}");

    private OpenAPIUtils() {
    }

    /**
     * True when the request path fits the resource path of an OpenAPI definition. Each "{name}"
     * of the resource path stands for a value within one segment, so templates may share a
     * segment with text ("/files/{name}.json"); trailing slashes are ignored.
     */
    public static boolean compareResourceWithPath(String requestPath, String resourcePath) {
        if (requestPath == null || resourcePath == null) {
            return false;
        }
        StringBuilder regex = new StringBuilder();
        String resource = trimTrailingSlashes(resourcePath);
        Matcher matcher = TEMPLATE.matcher(resource);
        int last = 0;
        while (matcher.find()) {
            regex.append(Pattern.quote(resource.substring(last, matcher.start()))).append("[^/]+");
            last = matcher.end();
        }
        regex.append(Pattern.quote(resource.substring(last)));
        return trimTrailingSlashes(requestPath).matches(regex.toString());
    }

    private static String trimTrailingSlashes(String path) {
        int end = path.length();
        while (end > 0 && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(0, end);
    }
}
