package com.eviware.soapui.support;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ValueNode;

import java.io.IOException;

/**
 * JSON helpers on one shared Jackson mapper.
 */
public class JsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    public static JsonNode parseTrimmedText(String text) throws IOException {
        return text == null ? null : MAPPER.readTree(text.trim());
    }

    public static JsonNode getJson(String text) throws IOException {
        return parseTrimmedText(text);
    }

    /**
     * Throws when the text is not well-formed JSON.
     */
    public static void ensureJsonValid(String text) throws JsonProcessingException {
        MAPPER.readTree(text);
    }

    public static boolean isValidJson(String text) {
        try {
            JsonNode node = parseTrimmedText(text);
            return node != null && !node.isMissingNode();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Like isValidJson; with objectOrArrayOnly a lone value such as "1" does not count.
     */
    public static boolean isValidJsonEx(String text, boolean objectOrArrayOnly) {
        return objectOrArrayOnly ? isObjectOrArray(text) : isValidJson(text);
    }

    public static boolean seemsToBeJson(String text) {
        return seemsToBeJson(text, false);
    }

    /**
     * True when the text starts like a JSON object or array; with parse set it must also parse.
     */
    public static boolean seemsToBeJson(String text, boolean parse) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        boolean looksLikeJson = trimmed.startsWith("{") || trimmed.startsWith("[");
        return looksLikeJson && (!parse || isValidJson(trimmed));
    }

    public static boolean seemsToBeJsonContentType(String contentType) {
        return contentType != null && contentType.toLowerCase().contains("json");
    }

    public static boolean isObjectOrArray(String text) {
        try {
            JsonNode node = parseTrimmedText(text);
            return node != null && (node.isObject() || node.isArray());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True for JSON that is a single value: a string, number, boolean or null.
     */
    public static boolean isSimpleValue(String text) {
        try {
            JsonNode node = parseTrimmedText(text);
            return node != null && node.isValueNode();
        } catch (IOException e) {
            return false;
        }
    }

    public static String format(JsonNode node) throws JsonProcessingException {
        return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(node);
    }

    /**
     * Text as shown for a value: strings without quotes, other values as JSON.
     */
    public static String getStringRepresentationForValueNode(ValueNode valueNode) {
        return valueNode.isTextual() ? valueNode.textValue() : valueNode.toString();
    }
}
