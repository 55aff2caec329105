/*
 * Converts request data into a conditional-match model, and turns that model's body back into
 * JSON. On the way in, the body is parsed with the shared ObjectMapper and walked recursively, so
 * each JSON field becomes a body child node. Headers, query parameters and path variables each
 * become flat EQUALS entries. On the way out, mapToJSON walks the body children in reverse and
 * decides for each node whether it is a scalar, an object, an array of objects or an array of
 * values. It decides from the node's child count, value count, child names and value type. A body
 * that doesn't look like JSON is replaced by an empty object after a warning, so the public
 * mapping methods still add a body node.
 */
package com.eviware.soapui.model.conditionalMatching.mappers;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchPathVariableModelConfig;
import com.eviware.soapui.config.ConditionalMatchQueryParameterModelConfig;
import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchRequestFileModel;
import com.eviware.soapui.model.conditionalMatching.services.Util;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.inject.Singleton;

import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Bound as a single instance by the injector, so the ObjectMapper field below is shared by every
 * caller of this mapper.
 */
@Singleton
public class ConditionalMatchJsonModelMapper {
    /**
     * Longest digit string still parsed as an int: any string of at most 9 characters fits the int
     * range, since the largest int, 2147483647, has 10 digits. So "123456789" becomes an int,
     * while "1234567890" goes to BigDecimal. A leading minus sign counts toward the length.
     */
    private static int INTEGER_RANGE_MAX_LENGTH = 9;

    private final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Fills the given model from a request file with the body, headers, path variables and query
     * parameters, in that order.
     */
    public void mapFromFile(ConditionalMatchRequestFileModel requestFileModel, ConditionalMatchModelConfig model) {
        String bodyJson = requestFileModel.getRequestModel().getBody();
        // A non-JSON body is not an error: the user is warned and "{}" is mapped instead, which
        // still creates a body node with no children.
        if(!JsonUtil.seemsToBeJson(bodyJson)) {
            String message = "Body for request %s does not seem to be a valid JSON and will not be loaded.".formatted(requestFileModel.getRequestModel().getName());
            UISupport.showWarnMessage(message);
            bodyJson = "{}";
        }
        StringToStringsMap headers = new StringToStringsMap(requestFileModel.getRequestModel().getHeaders());
        StringToStringsMap pathVariables = requestFileModel.getRequestModel().getPathVariables();
        StringToStringsMap queryParameters = requestFileModel.getRequestModel().getQueryParameters();
        mapBodyFromJson(bodyJson, model.addNewBody());
        addHeaders(model, headers);
        addPathVariables(model, pathVariables);
        addQueries(model, queryParameters);
    }

    /**
     * Same body check as mapFromFile, but only the body and the request headers are mapped; this
     * method adds no query parameters or path variables.
     */
    public void mapFromRestRequest(RestRequest restRequest, ConditionalMatchModelConfig model) {
        String bodyJson;
        if (JsonUtil.seemsToBeJson(restRequest.getRequestContent())) {
            bodyJson = restRequest.getRequestContent();
        } else {
            var message = "Body for request %s does not seem to be a valid JSON and will not be loaded.".formatted(restRequest.getName());
            UISupport.showWarnMessage(message);
            bodyJson = "{}";
        }
        var headers = restRequest.getRequestHeaders();
        mapBodyFromJson(bodyJson, model.addNewBody());
        addHeaders(model, headers);
    }

    /**
     * Creates a new empty model through the generated factory and fills it through
     * mapFromRestRequest.
     */
    public ConditionalMatchModelConfig mapFromRestRequestToConfig(RestRequest restRequest) {
        var model = ConditionalMatchModelConfig.Factory.newInstance();
        mapFromRestRequest(restRequest, model);
        return model;
    }
    /**
     * Serializes only the body tree, as pretty-printed JSON. A body that exists but has neither
     * children nor values short-circuits to "{}".
     */
    public String mapToJSON(@NotNull ConditionalMatchModelConfig model) throws JsonProcessingException {
        if (hasEmptyBody(model)) {
            return "{}";
        }

        ObjectNode rootNode = objectMapper.createObjectNode();

        // The body is written into rootNode under its own name and read back with a null key, so
        // the printed JSON is the body when the body node carries no name. With no body at all, an
        // empty object is stored under null and "{}" is printed.
        Optional.ofNullable(model.getBody())
                .ifPresentOrElse(
                        body -> addChildren(rootNode, List.of(body)),
                        () -> rootNode.put(null, objectMapper.createObjectNode())
                );

        return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(rootNode.get(null));
    }

    /**
     * Each header name becomes one entry compared with EQUALS. Two or more values give ARRAY_TEXT,
     * otherwise TEXT: "a" gives TEXT with one value, while "a","b" give ARRAY_TEXT with both
     * values in order. A name with no values still gets a TEXT entry with no values.
     */
    protected void addHeaders(ConditionalMatchModelConfig model, StringToStringsMap headers) {
        headers.forEach((key,values) -> {
            ConditionalMatchHeaderModelConfig configHeader= model.addNewHeader();
            configHeader.setName(key);
            configHeader.setOperator(ConditionalMatchOperatorConfig.EQUALS);
            if(values.size() > 1) {
                configHeader.setValueType(ConditionalMatchValueTypeConfig.ARRAY_TEXT);
            } else {
                configHeader.setValueType(ConditionalMatchValueTypeConfig.TEXT);
            }
            values.forEach(configHeader::addValue);
        });
    }

    /**
     * Same typing rule as addHeaders, applied to query parameters.
     */
    protected void addQueries(ConditionalMatchModelConfig model, StringToStringsMap queries) {
        queries.forEach((key,values) -> {
            ConditionalMatchQueryParameterModelConfig configQuery = model.addNewQueryParameter();
            configQuery.setName(key);
            configQuery.setOperator(ConditionalMatchOperatorConfig.EQUALS);
            if (values.size() > 1) {
                configQuery.setValueType(ConditionalMatchValueTypeConfig.ARRAY_TEXT);
            } else {
                configQuery.setValueType(ConditionalMatchValueTypeConfig.TEXT);
            }
            values.forEach(configQuery::addValue);
        });
    }

    /**
     * Same typing rule as addHeaders, applied to path variables.
     */
    protected void addPathVariables(ConditionalMatchModelConfig model, StringToStringsMap paths) {
        paths.forEach((key,values) -> {
            ConditionalMatchPathVariableModelConfig configPath = model.addNewPathVariable();
            configPath.setName(key);
            configPath.setOperator(ConditionalMatchOperatorConfig.EQUALS);
            if (values.size() > 1) {
                configPath.setValueType(ConditionalMatchValueTypeConfig.ARRAY_TEXT);
            } else {
                configPath.setValueType(ConditionalMatchValueTypeConfig.TEXT);
            }
            values.forEach(configPath::addValue);
        });
    }

    /**
     * Parse failures are rethrown unchecked; the public mapping methods first check the text with
     * JsonUtil.seemsToBeJson and fall back to "{}".
     */
    protected void mapBodyFromJson(String json, ConditionalMatchBodyModelConfig body) {
        try {
            JsonNode node = objectMapper.readTree(json);
            buildModel(body, node);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds one child per field of an object node. For a root that is an array or a scalar,
     * Jackson's fields() yields nothing, so the body stays without children.
     */
    private void buildModel(ConditionalMatchBodyModelConfig root, JsonNode node) {
        node.fields().forEachRemaining(field -> mapFieldToNodeParameter(root, field));
    }

    /**
     * Scalars, including JSON null (stored as the text "null"), become leaves with one value,
     * EQUALS and a type from determineLeafValueType. Objects become named children filled
     * recursively. An array becomes one named child whose type, values and indexed children are
     * set below.
     */
    private void mapFieldToNodeParameter(ConditionalMatchBodyModelConfig root, Map.Entry<String, JsonNode> field) {
        String key = field.getKey();
        JsonNode jsonNode = field.getValue();

        if (jsonNode.isValueNode()) {
            ConditionalMatchBodyModelConfig leafChild = root.addNewChild();
            leafChild.setName(key);
            leafChild.addValue(jsonNode.asText());
            leafChild.setOperator(ConditionalMatchOperatorConfig.EQUALS);
            ConditionalMatchValueTypeConfig.Enum leafChildType = determineLeafValueType(jsonNode);
            leafChild.setValueType(leafChildType);
        } else if (jsonNode.isObject()) {
            ConditionalMatchBodyModelConfig objectChild = root.addNewChild();
            objectChild.setName(key);
            buildModel(objectChild, jsonNode);
        } else if (jsonNode.isArray()) {
            ConditionalMatchBodyModelConfig arrayChild = root.addNewChild();
            arrayChild.setName(key);
            AtomicInteger indexCounter = new AtomicInteger(0);
            // An empty array is marked IS_EMPTY and gets no value type; the element loop below
            // then adds nothing for it.
            if (jsonNode.isEmpty()) {
                arrayChild.setOperator(ConditionalMatchOperatorConfig.IS_EMPTY);
            } else if(!jsonNode.isEmpty()){
                // Both flags start true and are cleared per element, and the scan stops once both
                // are false. Example: [true,false] gives ARRAY_BOOLEAN, [1,2.5] gives
                // ARRAY_NUMBER, and [1,"x"] or any array holding an object gives ARRAY_TEXT.
                boolean isBooleanArray = true;
                boolean isNumericArray = true;
                for (JsonNode element : jsonNode) {
                    if (!element.isBoolean()) {
                        isBooleanArray = false;
                    }
                    if (!element.isNumber()) {
                        isNumericArray = false;
                    }
                    if (!isBooleanArray && !isNumericArray) {
                        arrayChild.setValueType(ConditionalMatchValueTypeConfig.ARRAY_TEXT);
                        break;
                    }
                }
                if (isBooleanArray) {
                    arrayChild.setValueType(ConditionalMatchValueTypeConfig.ARRAY_BOOLEAN);
                } else if (isNumericArray) {
                    arrayChild.setValueType(ConditionalMatchValueTypeConfig.ARRAY_NUMBER);
                } else {
                    arrayChild.setValueType(ConditionalMatchValueTypeConfig.ARRAY_TEXT);
                }
            }
            // If the array is empty, we DO NOT build any of the elements
            jsonNode.elements()
                    .forEachRemaining(element -> buildArrayItem(element, arrayChild, indexCounter));
        }
    }

    /**
     * Object elements become child nodes named by their position among object elements only, so
     * [{"a":1}, 5, {"b":2}] yields children "[0]" and "[1]" plus the value "5". Every non-object
     * element is stored as text on the array node itself and sets that node's operator to EQUALS.
     */
    private void buildArrayItem(JsonNode element, ConditionalMatchBodyModelConfig arrayChild, AtomicInteger indexCounter) {
        if (element.isObject()) {
            ConditionalMatchBodyModelConfig arrayElementChild = arrayChild.addNewChild();
            arrayElementChild.setName("[" + indexCounter.getAndIncrement() + "]");
            buildModel(arrayElementChild, element);
        } else {
            arrayChild.setOperator(ConditionalMatchOperatorConfig.EQUALS);
            arrayChild.addValue(element.asText());
        }
    }

    /**
     * True only for a non-null model whose body is set and has neither children nor values. A
     * missing body returns false, and mapToJSON handles that case separately.
     */
    private boolean hasEmptyBody(ConditionalMatchModelConfig match) {
        if (Objects.nonNull(match)
                && match.isSetBody()
                && match.getBody().getChildList().isEmpty()
                && match.getBody().getValueList().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The object and array overloads dispatch to the matching addChild, so recursion alternates
     * between name-keyed puts and positional adds depending on the parent.
     */
    private void addChildren(ObjectNode parent, List<ConditionalMatchBodyModelConfig> children) {
        children.forEach(child -> addChild(parent, child));
    }

    private void addChildren(ArrayNode parent, List<ConditionalMatchBodyModelConfig> children) {
        children.forEach(child -> addChild(parent, child));
    }

    /**
     * Branch order matters: isObjectNode is true for any node with children, so indexed children
     * must be tested as an array first. The scalar check comes before both.
     */
    private void addChild(ObjectNode parent, ConditionalMatchBodyModelConfig child) {
        // Normalize the value type before exporting, since parsed nodes may not carry a proper one
        child.setValueType(Util.resolveType(child.getValueType(), child.getValueArray().length));
        // When Util reports an array type, the scalar branch is skipped even for zero or one
        // value, so such a node without children reaches buildArray.
        boolean isArrayType = Util.isArrayType(child.getValueType(), child.getValueArray().length);
        if (!isArrayType && isValueNode(child)) {
            String value = getLeafNodeValue(child);
            putValue(parent, child.getName(), value, child.getValueType());
        } else if (isComplexArrayNode(child)) {
            ArrayNode arrayNode = parent.putArray(child.getName());
            addChildren(arrayNode, child.getChildList());
        } else if (isObjectNode(child)) {
            ObjectNode objectNode = parent.putObject(child.getName());
            addChildren(objectNode, child.getChildList());
        } else if (isArrayType || isSimpleArrayNode(child)) {
            buildArray(parent, child.getName(), child.getValueList(), child.getValueType());
        }
    }

    /**
     * Creates the array even when no element is added; a value type other than the three ARRAY_
     * types leaves it empty. Numbers follow the same rule as putNumericValue, e.g.
     * ["7","2.5","12345678901"] becomes [7, 2.5, 12345678901].
     */
    private void buildArray(ObjectNode parent, String name, List<String> valueList, ConditionalMatchValueTypeConfig.Enum valueType) {
        parent.putArray(name);

        if (valueType == ConditionalMatchValueTypeConfig.ARRAY_TEXT) {
            valueList.forEach(value -> parent.withArray(name).add(value));
        } else if (valueType == ConditionalMatchValueTypeConfig.ARRAY_NUMBER) {
            valueList.forEach(value -> {
                if (value.contains(".")) {
                    // It's a double
                    parent.withArray(name).add(Double.parseDouble(value));
                } else if (value.length() > INTEGER_RANGE_MAX_LENGTH) {
                    parent.withArray(name).add(new BigDecimal(value));
                } else {
                    // It's an integer
                    parent.withArray(name).add(Integer.parseInt(value));
                }
            });
        } else if (valueType == ConditionalMatchValueTypeConfig.ARRAY_BOOLEAN) {
            valueList.forEach(value -> parent.withArray(name).add(Boolean.parseBoolean(value)));
        }
    }

    /**
     * Writes the scalar with the JSON type named by valueType; any other type writes nothing under
     * this name. BOOLEAN uses Boolean.parseBoolean, so any text other than "true", ignoring case,
     * becomes false.
     */
    private void putValue(ObjectNode parent, String name, String value, ConditionalMatchValueTypeConfig.Enum valueType) {
        if (valueType == ConditionalMatchValueTypeConfig.TEXT) {
            parent.put(name, value);
        } else if (valueType == ConditionalMatchValueTypeConfig.NUMBER) {
            putNumericValue(parent, name, value);
        } else if (valueType == ConditionalMatchValueTypeConfig.BOOLEAN) {
            parent.put(name, Boolean.parseBoolean(value));
        }
    }

    /**
     * A dot selects double, more than INTEGER_RANGE_MAX_LENGTH characters selects BigDecimal, and
     * anything else becomes an int: "3.0" gives 3.0, and "42" gives 42.
     */
    private void putNumericValue(ObjectNode parent, String name, String value) {
        if (value.contains(".")) {
            parent.put(name, Double.parseDouble(value));
        } else if (value.length() > INTEGER_RANGE_MAX_LENGTH) {
            parent.put(name, new BigDecimal(value));
        } else {
            parent.put(name, Integer.parseInt(value));
        }
    }

    /**
     * Inside arrays no value type is consulted: scalar children and the values of nested value
     * arrays are all added as JSON strings, so the value 5 is written as "5".
     */
    private void addChild(ArrayNode parent, ConditionalMatchBodyModelConfig child) {
        if (isValueNode(child)) {
            String value = getLeafNodeValue(child);
            parent.add(value);
        } else if (isSimpleArrayNode(child)) {
            ArrayNode arrayNode = parent.addArray();
            child.getValueList().forEach(arrayNode::add);
        } else if (isComplexArrayNode(child)) {
            ArrayNode arrayNode = parent.addArray();
            addChildren(arrayNode, child.getChildList());
        } else if (isObjectNode(child)) {
            ObjectNode objectNode = parent.addObject();
            addChildren(objectNode, child.getChildList());
        }
    }

    /**
     * Scalar when there are no children and at most one value, so a node with neither children nor
     * values, such as an IS_EMPTY array, also counts as a scalar.
     */
    private boolean isValueNode(ConditionalMatchBodyModelConfig child) {
        if (child.sizeOfChildArray() == 0
            && child.sizeOfValueArray() <= 1) {
            return true;
        }
        return false;
    }

    /**
     * Needs two or more values and no children; a single-value array does not match here, and
     * addChild(ObjectNode) covers it through the value type.
     */
    private boolean isSimpleArrayNode(ConditionalMatchBodyModelConfig child) {
        if (child.sizeOfChildArray() == 0
                && child.sizeOfValueArray() > 1) {
            return true;
        }
        return false;
    }

    private boolean isComplexArrayNode(ConditionalMatchBodyModelConfig child) {
        if (child.sizeOfChildArray() > 0 && areChildrenIndexed(child)) {
            return true;
        }
        return false;
    }

    private boolean isObjectNode(ConditionalMatchBodyModelConfig child) {
        if (child.sizeOfChildArray() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks if all the nodes are indexed with a non-negative integer value
     * example: "[2]"
     */
    private boolean areChildrenIndexed(ConditionalMatchBodyModelConfig child) {
        return
                child.getChildList()
                        .stream()
                        .allMatch(this::isIndexedNode);
    }

    /**
     * "[0]" and "[12]" match; "[-1]", "[a]" and "2" do not, and a node without a name never
     * matches.
     */
    private boolean isIndexedNode(ConditionalMatchBodyModelConfig child) {
        if (child.isSetName()
                && child.getName().startsWith("[")
                && child.getName().endsWith("]")
                && isNonNegativeInteger(child.getName().substring(1, child.getName().length() - 1))) {
            return true;
        }
        return false;
    }

    /**
     * Parse failures, including numbers beyond the int range such as "99999999999", count as not
     * indexed.
     */
    private boolean isNonNegativeInteger(String value) {
        try {
            if (Integer.parseInt(value) >= 0) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A node with no values yields an empty string, so it is written as "" rather than skipped.
     */
    private String getLeafNodeValue(ConditionalMatchBodyModelConfig node) {
        return node.sizeOfValueArray() == 0 ? "" : node.getValueArray(0);
    }

    /**
     * Anything that is not a boolean or a number, including strings and JSON null, is typed TEXT.
     */
    private ConditionalMatchValueTypeConfig.Enum determineLeafValueType(JsonNode node) {
        if (node.isBoolean()) {
            return ConditionalMatchValueTypeConfig.BOOLEAN;
        } else if (node.isNumber()) {
            return ConditionalMatchValueTypeConfig.NUMBER;
        } else {
            return ConditionalMatchValueTypeConfig.TEXT;
        }
    }
}
