package com.eviware.soapui.security.support;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and replaces single values of a JSON document by a simple JSONPath: "$" followed by
 * ".name", "['name']" and "[index]" steps, as the parameter extractor writes them. Paths with
 * wildcards, filters or recursion are not supported and select nothing.
 */
public final class JsonPathValues {

    private JsonPathValues() {
    }

    /**
     * The node at the path, or null when the path is not simple or leads nowhere.
     */
    public static JsonNode get(JsonNode root, String path) {
        List<Object> steps = parse(path);
        if (steps == null) {
            return null;
        }
        JsonNode node = root;
        for (Object step : steps) {
            node = child(node, step);
            if (node == null) {
                return null;
            }
        }
        return node;
    }

    /**
     * Replaces the value at the path; returns false when there is no value there to replace.
     */
    public static boolean set(JsonNode root, String path, JsonNode value) {
        List<Object> steps = parse(path);
        if (steps == null || steps.isEmpty()) {
            return false;
        }
        JsonNode parent = root;
        for (Object step : steps.subList(0, steps.size() - 1)) {
            parent = child(parent, step);
            if (parent == null) {
                return false;
            }
        }
        Object last = steps.get(steps.size() - 1);
        if (last instanceof String name && parent instanceof ObjectNode object && object.has(name)) {
            object.set(name, value);
            return true;
        }
        if (last instanceof Integer index && parent instanceof ArrayNode array && index >= 0 && index < array.size()) {
            array.set(index, value);
            return true;
        }
        return false;
    }

    private static JsonNode child(JsonNode node, Object step) {
        if (step instanceof String name) {
            return node.isObject() ? node.get(name) : null;
        }
        int index = (Integer) step;
        return node.isArray() && index >= 0 && index < node.size() ? node.get(index) : null;
    }

    /**
     * The steps of the path: names as String, indexes as Integer; null for an unsupported path.
     */
    static List<Object> parse(String path) {
        if (path == null || !path.startsWith("$")) {
            return null;
        }
        List<Object> steps = new ArrayList<>();
        int i = 1;
        while (i < path.length()) {
            char c = path.charAt(i);
            if (c == '.') {
                int end = i + 1;
                while (end < path.length() && path.charAt(end) != '.' && path.charAt(end) != '[') {
                    end++;
                }
                String name = path.substring(i + 1, end);
                if (name.isEmpty() || name.equals("*")) {
                    return null;
                }
                steps.add(name);
                i = end;
            } else if (c == '[' && i + 1 < path.length() && path.charAt(i + 1) == '\'') {
                StringBuilder name = new StringBuilder();
                int j = i + 2;
                while (j < path.length() && path.charAt(j) != '\'') {
                    if (path.charAt(j) == '\\' && j + 1 < path.length()) {
                        j++;
                    }
                    name.append(path.charAt(j++));
                }
                if (j + 1 >= path.length() || path.charAt(j + 1) != ']') {
                    return null;
                }
                steps.add(name.toString());
                i = j + 2;
            } else if (c == '[') {
                int end = path.indexOf(']', i);
                if (end < 0) {
                    return null;
                }
                try {
                    steps.add(Integer.parseInt(path.substring(i + 1, end).trim()));
                } catch (NumberFormatException e) {
                    return null;
                }
                i = end + 1;
            } else {
                return null;
            }
        }
        return steps;
    }
}
