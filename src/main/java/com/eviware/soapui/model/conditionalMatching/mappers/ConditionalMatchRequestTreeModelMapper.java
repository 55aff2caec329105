/*
 * Builds a ConditionalMatchRequestTreeModel from a REST mock request. Path variables come from
 * lining up the action's resource path template with the actual path. Query parameters are split
 * and URL-decoded, and headers are copied as they are. The JSON body is passed through the
 * injected request filter, then walked recursively into nested body node models by
 * buildRequestBodyModel, mapFieldToRequestBodyModel, processArray and processArrayItem. Replacing
 * the filter with setRequestFilter affects every later call on this singleton, and mapRequest
 * returns null instead of a model when the body does not look like JSON or fails to parse.
 */
package com.eviware.soapui.model.conditionalMatching.mappers;

import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockRequest;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestBodyNodeModel;
import com.eviware.soapui.model.conditionalMatching.ConditionalMatchRequestTreeModel;
import com.eviware.soapui.model.conditionalMatching.filters.ConditionalMatchRequestFilter;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class ConditionalMatchRequestTreeModelMapper {

    /**
     * One ObjectMapper is reused for every request, and only its readTree is used.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Not final because setRequestFilter can replace it after construction.
     */
    private ConditionalMatchRequestFilter requestFilter;

    @Inject
    public ConditionalMatchRequestTreeModelMapper(final ConditionalMatchRequestFilter requestFilter) {
        this.requestFilter = requestFilter;
    }

    public void setRequestFilter(final ConditionalMatchRequestFilter requestFilter){
        this.requestFilter = requestFilter;
    }

    public ConditionalMatchRequestTreeModel mapRequest(final RestMockRequest request,
                                                       final RestMockAction restMockAction,
                                                       final ConditionalMatchConfiguration conditionalMatchConfiguration) {
        final ConditionalMatchRequestTreeModel model = new ConditionalMatchRequestTreeModel();
        // Stays null when the action or its config is absent, which skips path-variable extraction
        // below.
        String resourcePath = null;
        if (restMockAction != null
                && restMockAction.getConfig() != null) {
            resourcePath = restMockAction.getConfig().getResourcePath();
        }
        String actualPath = request.getPath();
        if (StringUtils.isNotBlank(resourcePath) && StringUtils.isNotBlank(actualPath)) {
            final Map<String, String> pathVariables = extractPathVariables(resourcePath, actualPath);
            pathVariables.forEach(model::addPathVariable);
        }
        String actualQueryString = request.getQueryString();
        if (StringUtils.isNotBlank(actualQueryString)) {
            final Map<String, List<String>> queryParameters = extractQueryParameters(actualQueryString);
            queryParameters.forEach(model::addQueryParameter);
        }
        StringToStringsMap headers = request.getRequestHeaders();
        headers.keySet().forEach(key -> model.addHeader(key, headers.get(key)));

        String requestJsonBody = request.getRequestContent();
        // A blank body is treated as an empty JSON object, so a request without a body still
        // yields a model whose body has no children instead of null.
        if (StringUtils.isBlank(requestJsonBody)) {
            requestJsonBody = "{}";
        }
        // Path variables, query parameters and headers already collected are discarded when the
        // body is rejected here.
        if (!JsonUtil.seemsToBeJson(requestJsonBody)) {
            return null;
        }

        // The filter runs before parsing, so the tree only holds what the filter keeps for this
        // configuration.
        requestJsonBody = this.requestFilter.filterJsonBody(requestJsonBody, conditionalMatchConfiguration);
        try {
            // A filtered body that fails to parse also gives null, the same as a body that does
            // not look like JSON.
            JsonNode node = objectMapper.readTree(requestJsonBody);
            buildRequestBodyModel(model.getBody(), node);
            return model;
        } catch (JsonProcessingException e) {
            // Unable to parse body JSON
            return null;
        }
    }

    private Map<String, String> extractPathVariables(String resourcePath, String actualPath) {
        final Map<String, String> result = new LinkedHashMap<>();
        if (StringUtils.isBlank(resourcePath) || StringUtils.isBlank(actualPath)) {
            return result;
        }
        // StringUtils.split drops empty tokens, so leading, trailing or doubled slashes do not
        // shift the segment positions.
        final String[] resourceSegment = StringUtils.split(StringUtils.trim(resourcePath), '/');
        final String[] actualPathSegment = StringUtils.split(StringUtils.substringBefore(StringUtils.trim(actualPath), "?"), '/');
        // Segments are paired by position up to the shorter length; for example, template
        // /users/{id}/orders against /users/42 gives only id=42.
        final int length = Math.min(resourceSegment.length, actualPathSegment.length);
        for (int i = 0; i < length; i++) {
            final String segment = resourceSegment[i];
            // Requiring more than two characters skips a bare "{}" segment, which would give an
            // empty name.
            if (segment.length() > 2 && segment.charAt(0) == '{' && segment.charAt(segment.length() - 1) == '}') {
                final String key = segment.substring(1, segment.length() - 1);
                // Only the value is decoded, so "a%20b" becomes "a b"; the template name is used
                // as written.
                final String value = URLDecoder.decode(actualPathSegment[i], StandardCharsets.UTF_8);
                result.put(key, value);
            }
        }
        return result;
    }

    private Map<String, List<String>> extractQueryParameters(String actualPath) {
        final Map<String, List<String>> result = new LinkedHashMap<>();
        if (StringUtils.isBlank(actualPath)) {
            return result;
        }
        final String[] pairs = StringUtils.split(actualPath, '&');
        if (pairs == null) {
            return result;
        }
        for (final String pair : pairs) {
            if (pair != null) {
                // A limit of 2 keeps later '=' signs in the value: "f=a=b" gives name f and value
                // "a=b", and a pair without '=' gets the value "".
                final String[] nameValueParts = StringUtils.split(pair, "=", 2);
                String name = nameValueParts.length > 0 ? nameValueParts[0] : "";
                final String value = nameValueParts.length > 1 ? nameValueParts[1] : "";
                name = decode(name);
                // Array-style names are merged with plain ones, so "ids[]" is stored under "ids".
                name = removeBracketsFromQueryName(name);
                final List<String> values = new ArrayList<>();
                // Splitting happens before decoding, so an encoded comma stays inside one value;
                // "ids[]=1,%202" gives ids with values "1" and "2" after trimming.
                for (String v : value.split(",")) {
                    v = decode(v);
                    values.add(v.trim());
                }
                // Repeated names add to one list: "a=1&a=2" gives a with values 1 and 2, and
                // LinkedHashMap keeps the order in which names first appear.
                result.computeIfAbsent(name, k -> new ArrayList<>()).addAll(values);
            }
        }
        return result;
    }

    private String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private String removeBracketsFromQueryName(String key) {
        if (key.endsWith("[]")) {
            return key.substring(0, key.length() - 2);
        }
        return key;
    }


    /**
     * Only object fields are walked, so a top-level JSON array or scalar leaves the body with no
     * children.
     */
    private void buildRequestBodyModel(ConditionalMatchRequestBodyNodeModel body, JsonNode node) {
        node.fields().forEachRemaining(field -> mapFieldToRequestBodyModel(body, field));
    }

    private void mapFieldToRequestBodyModel(ConditionalMatchRequestBodyNodeModel root, Map.Entry<String, JsonNode> field) {
        final String key = field.getKey();
        final JsonNode jsonNode = field.getValue();

        // Value nodes include numbers, booleans and JSON null; all are stored as the text from
        // asText.
        if (jsonNode.isValueNode()) {
            root.addChild(ConditionalMatchRequestBodyNodeModel.createSimpleItem(key, jsonNode.asText()));

        } else if (jsonNode.isObject()) {
            ConditionalMatchRequestBodyNodeModel objectChild = ConditionalMatchRequestBodyNodeModel.createObjectOrArray(key);
            buildRequestBodyModel(objectChild, jsonNode);
            root.addChild(objectChild);

        } else if (jsonNode.isArray()) {
            ConditionalMatchRequestBodyNodeModel arrayChild = ConditionalMatchRequestBodyNodeModel.createObjectOrArray(key);
            processArray(arrayChild, jsonNode);
            root.addChild(arrayChild);
        }
    }

    private void processArray(ConditionalMatchRequestBodyNodeModel root, JsonNode jsonNode) {
        // An AtomicInteger serves as a mutable counter inside the lambda, giving each array its
        // own zero-based item indexes.
        AtomicInteger index = new AtomicInteger(0);
        jsonNode.elements().forEachRemaining(element -> processArrayItem(root, element, index.getAndIncrement()));
    }

    private void processArrayItem(ConditionalMatchRequestBodyNodeModel root, JsonNode jsonNode, int index){
        ConditionalMatchRequestBodyNodeModel arrayItem;
        // Scalars become items carrying their text; objects and arrays become container items that
        // are filled below.
        if (jsonNode.isValueNode()){
            arrayItem = ConditionalMatchRequestBodyNodeModel.createArraySimpleItem(index, jsonNode.asText());

        } else {
            arrayItem = ConditionalMatchRequestBodyNodeModel.createArrayObjectItem(index);
        }

        if (jsonNode.isObject()){
            buildRequestBodyModel(arrayItem, jsonNode);

        } else if (jsonNode.isArray()){
            processArray(arrayItem, jsonNode);
        }
        // The item is added only after its children have been built.
        root.addChild(arrayItem);
    }
}
