/*
 * Keeps several string values per key, in lists. The add method appends to a key's list, and put
 * with a single string replaces the list with one value. The getters read the first value and fall
 * back to the default when the key is missing or its list is empty. Case-insensitive lookups scan
 * every entry, and toStringToStringMap folds each list into one comma-joined string.
 */
package com.eviware.soapui.support.types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A HashMap of string lists by string key, as for headers with several values.
 */
public class StringToStringsMap extends HashMap<String, List<String>> {
    public StringToStringsMap() {
        super();
    }

    public StringToStringsMap(Map<String, List<String>> map) {
        super();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            // Each list is copied, so later changes to a list in this map do not reach the given
            // map's lists, and the reverse holds too.
            put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    public void add(String key, String value) {
        // The list is created on the first add for a key, so repeated adds for that key build up
        // its values in order.
        computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /**
     * Replaces the values of key with the single value given.
     */
    public List<String> put(String key, String value) {
        List<String> values = new ArrayList<>();
        values.add(value);
        return put(key, values);
    }

    public String get(String key, String defaultValue) {
        List<String> values = get(key);
        return values == null || values.isEmpty() ? defaultValue : values.get(0);
    }

    public String[] getKeys() {
        return keySet().toArray(new String[size()]);
    }

    public Map.Entry<String, List<String>> getCaseInsensitiveEntry(String key) {
        for (Map.Entry<String, List<String>> entry : entrySet()) {
            // Null keys are skipped. If several keys differ only in case, the one found first in
            // the unspecified HashMap iteration order is returned.
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(key)) {
                return entry;
            }
        }
        return null;
    }

    public String getCaseInsensitive(String key, String defaultValue) {
        Map.Entry<String, List<String>> entry = getCaseInsensitiveEntry(key);
        return entry == null || entry.getValue().isEmpty() ? defaultValue : entry.getValue().get(0);
    }

    /**
     * One string per key, the values joined with commas.
     */
    public StringToStringMap toStringToStringMap() {
        StringToStringMap result = new StringToStringMap();
        for (Map.Entry<String, List<String>> entry : entrySet()) {
            // For example, a key with values a and b becomes "a,b", and an empty list becomes an
            // empty string.
            result.put(entry.getKey(), String.join(",", entry.getValue()));
        }
        return result;
    }
}
