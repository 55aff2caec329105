/*
 * Checks a value string against the value type chosen by the enum's int code. Text must not look
 * like an array, numbers must parse as doubles, and booleans must be true or false in any case.
 * Array types must be JSON arrays whose elements all have the matching JSON kind. The array checks
 * parse with Jackson through the one ObjectMapper held by each instance.
 */
package com.eviware.soapui.model.conditionalMatching.validator.impl;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.commons.lang3.StringUtils;

public class ValueTypeValidator {

    private ObjectMapper objectMapper = new ObjectMapper();

    public boolean isValid(String value, ConditionalMatchValueTypeConfig.Enum valueType) {
        // valueType must be non-null, since its code is read directly.
        return switch (valueType.intValue()) {
            case 1 -> // TEXT
                    StringUtils.isEmpty(value) || !(value.startsWith("[") || value.endsWith("]"));
            case 2 -> { // NUMBER
                try {
                    // This accepts '3.5', '1e3' and surrounding spaces, but rejects 'abc' and an
                    // empty string.
                    Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    yield false;
                }
                yield true;
            }
            case 3 -> // BOOLEAN
                    "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
            case 4 -> // ARRAY_TEXT
                    isValidTextArray(value);
            case 5 -> // ARRAY_NUMBER
                    isValidNumberArray(value);
            case 6 -> // ARRAY_BOOLEAN
                    isValidBooleanArray(value);
            default -> value != null && !value.isEmpty(); // if nothing matched but value is not null nor empty, we are fine
        };
    }

    /**
     * Only the outer brackets are checked here. The value must be non-null because startsWith is
     * called on it.
     */
    private boolean isArrayFormat(String value) {
        return value.startsWith("[") && value.endsWith("]");
    }

    private boolean isValidTextArray(String value) {
        if (isArrayFormat(value)) {
            try {
                // readTree confirms that the brackets hold valid JSON. For example, '["a","b"]'
                // passes, '[a]' throws a parse error, '["a",1]' fails on the number element and
                // '[]' passes with no elements.
                JsonNode jsonNode = objectMapper.readTree(value);
                if (!jsonNode.isArray()) {
                    return false;
                }
                for (JsonNode e : jsonNode) {
                    if (!e.isTextual()) {
                        return false;
                    }
                }
            } catch (JsonProcessingException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean isValidNumberArray(String value) {
        if (isArrayFormat(value)) {
            try {
                JsonNode jsonNode = objectMapper.readTree(value);
                if (!jsonNode.isArray()) {
                    return false;
                }
                for (JsonNode e : jsonNode) {
                    // isNumber accepts integers and decimals alike, so '[1, 2.5]' passes, while
                    // '["1"]' fails because its element is a JSON string.
                    if (!e.isNumber()) {
                        return false;
                    }
                }
            } catch (JsonProcessingException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    private boolean isValidBooleanArray(String value) {
        if (isArrayFormat(value)) {
            try {
                JsonNode jsonNode = objectMapper.readTree(value);
                if (!jsonNode.isArray()) {
                    return false;
                }
                for (JsonNode e : jsonNode) {
                    // Only the JSON literals true and false pass. A quoted "true" is textual and
                    // fails.
                    if (!e.isBoolean()) {
                        return false;
                    }
                }
            } catch (JsonProcessingException e) {
                return false;
            }
            return true;
        }
        return false;
    }
}
