package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.model.ModelItem;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Shared base for the read-only tables in the AsyncAPI service overview.
 */
abstract class AbstractMessageOverviewTableModel extends AbstractTableModel {

    static final int nameColumn = 3;
    static final int valueColumn = 4;
    static final String EMPTY_PLACEHOLDER = "—";

    abstract ModelItem getItemAt(int rowIndex);

    /**
     * De-duplicates addresses and maps each to a {@code [leafName, fullPath]} row pair.
     */
    static List<String[]> toDistinctPathRows(List<String> paths) {
        // distinct keeps the first occurrence and the input order. For example, ["a/b", "a/b",
        // "c"] gives [["b","a/b"], ["c","c"]].
        return paths.stream()
                .distinct()
                .map(path -> new String[]{lastPathSegment(path), path})
                .toList();
    }

    static String lastPathSegment(String path) {
        int lastSlashIndex = path.lastIndexOf('/');
        // A path ending in a slash yields an empty segment, so "a/b/" gives "".
        return lastSlashIndex >= 0 ? path.substring(lastSlashIndex + 1) : path;
    }

    static String valueOrPlaceholder(String value) {
        // Null, empty and whitespace-only values all show the placeholder.
        return value != null && !value.isBlank() ? value : EMPTY_PLACEHOLDER;
    }

    /**
     * A cell value as shown: a missing or blank value shows the placeholder.
     */
    static Object value(Object value) {
        return value == null || value.toString().isBlank() ? EMPTY_PLACEHOLDER : value;
    }
}
