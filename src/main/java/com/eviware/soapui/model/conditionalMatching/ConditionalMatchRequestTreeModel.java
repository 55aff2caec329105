/*
 * Holds a request broken into its parts for matching: a body tree that starts as an empty root,
 * headers, query parameters and path variables. Each map is a TreeMap, so keys iterate in sorted
 * order. Each add call replaces any earlier values for the same key.
 */
package com.eviware.soapui.model.conditionalMatching;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ConditionalMatchRequestTreeModel {
    private final ConditionalMatchRequestBodyNodeModel body;
    private SortedMap<String, List<String>> headers = new TreeMap<>();
    private SortedMap<String, List<String>> queryParameters = new TreeMap<>();
    private SortedMap<String, String> pathVariables = new TreeMap<>();

    public ConditionalMatchRequestTreeModel() {
        this.body = ConditionalMatchRequestBodyNodeModel.createRoot();
    }

    public ConditionalMatchRequestBodyNodeModel getBody() {
        return body;
    }

    /**
     * Returns the live map, so changes made by callers reach this model.
     */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public Map<String, List<String>> getQueryParameters() {
        return queryParameters;
    }

    public Map<String, String> getPathVariables() {
        return pathVariables;
    }

    /**
     * List.of gives an immutable list and throws on null elements.
     */
    public void addHeader(String key, String... value) {
        headers.put(key, List.of(value));
    }

    public void addQueryParameter(String key, String... value) {
        queryParameters.put(key, List.of(value));
    }

    public void addPathVariable(String key, String value) {pathVariables.put(key, value);}

    public void addHeader(String key, List<String> values) {
        headers.put(key, values);
    }

    public void addQueryParameter(String key, List<String> values) {
        queryParameters.put(key, values);
    }
}
