/*
 * Turns a raw URL query string into a map from parameter names to values. extractQueryParameters
 * splits the query on '&' and hands each piece to addToParams. addToParams splits a piece at its
 * first '=', URL-decodes the name as UTF-8 and drops a trailing '[]' from it. It then decodes the
 * value, trims it and puts it into the map, or splits a comma list and puts each trimmed, decoded
 * part under the same key.
 */
package com.eviware.soapui.model.conditionalMatching.services;

import com.eviware.soapui.support.types.StringToStringsMap;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ConditionalMatchQueryParamsExtractor {

    public static StringToStringsMap extractQueryParameters(String query) {
        StringToStringsMap queryParams = new StringToStringsMap();
        // A null query yields an empty map rather than null.
        if (query != null) {
            for (String queryParam : query.split("&")) {
                addToParams(queryParams, queryParam);
            }
            return queryParams;
        } else {
            return queryParams;
        }
    }

    private static void addToParams(StringToStringsMap map, String queryParam) {
        String[] data = queryParam.split("=", 2);
        String key = removeBracketsFromQueryName(decode(data[0]));
        // A piece with no '=', such as 'flag', gets an empty value.
        String value = data.length > 1 ? data[1] : "";
        // The comma test runs on the raw value before decoding, so an encoded comma (%2C) stays
        // inside one value. For example, 'ids[]=1, 2' puts '1' and '2' under 'ids'.
        if (value.contains(",")) {
            splitAndAddValuesToArrayOfText(map, key, value);
        } else {
            value = decode(value);
            map.put(key, value.trim());
        }
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String removeBracketsFromQueryName(String key) {
        if (key.endsWith("[]")) {
            return key.substring(0, key.length() - 2);
        }
        return key;
    }

    private static void splitAndAddValuesToArrayOfText(StringToStringsMap map, String key, String value) {
        for (String val : value.split(",")) {
            val = decode(val);
            map.put(key, val.trim());
        }
    }
}
