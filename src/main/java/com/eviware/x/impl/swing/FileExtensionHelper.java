/*
 * Builds the file-filter maps used by the file dialogs, keyed by filter label with extension lists
 * as values. Each getter creates a fresh map through filter. buildAllSupportedFilesExtensions
 * merges several such maps into one ordered map.
 */
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.types.StringList;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * File filters for the file dialogs: each map pairs a filter label with its extensions, written
 * without the dot.
 */
public class FileExtensionHelper {
    private static final String EXCEL_FILTER_NAME = "Excel Files (*.xls, *.xlsx)";
    private static final String CSV_FILTER_NAME = "CSV Files (*.csv)";
    private static final String EXCEL_AND_CSV_FILTER_NAME = "Excel and CSV Files (*.xls, *.xlsx, *.csv)";
    private static final String ALL_SUPPORTED_FILTER_NAME = "All Supported Files";
    private static final String ALL_FILES_FILTER_NAME = "All Files (*.*)";

    private FileExtensionHelper() {
    }

    public static String getExcelFileFilterName() {
        return EXCEL_FILTER_NAME;
    }

    public static Map<String, StringList> getExcelFileFilterExtensions() {
        return filter(EXCEL_FILTER_NAME, "xls", "xlsx");
    }

    public static Map<String, StringList> getCsvFileFilterExtensions() {
        return filter(CSV_FILTER_NAME, "csv");
    }

    public static String getExcelAndCSVFileFilterName() {
        return EXCEL_AND_CSV_FILTER_NAME;
    }

    public static Map<String, StringList> getExcelAndСsvFileFilterExtensions() {
        return filter(EXCEL_AND_CSV_FILTER_NAME, "xls", "xlsx", "csv");
    }

    public static String getAllSupportedFilesFilterName() {
        return ALL_SUPPORTED_FILTER_NAME;
    }

    /**
     * A filter under the given label holding the extensions of all given filters, followed by
     * each of those filters, and an "All Files" filter when asked for.
     */
    public static Map<String, StringList> buildAllSupportedFilesExtensions(String label, boolean addAllFilesFilter,
                                                                           Map<String, StringList>[] filters) {
        StringList all = new StringList();
        // LinkedHashMap keeps insertion order, so the combined filter comes first and the rest
        // follow in the order given.
        Map<String, StringList> result = new LinkedHashMap<String, StringList>();
        result.put(label, all);
        for (Map<String, StringList> filter : filters) {
            for (Map.Entry<String, StringList> entry : filter.entrySet()) {
                // With the Excel and CSV maps, for example, label gets xls, xlsx and csv, followed
                // by the Excel entry and then the CSV entry.
                all.addAll(entry.getValue());
                // A label seen twice keeps its first position but takes the later extensions.
                result.put(entry.getKey(), entry.getValue());
            }
        }
        if (addAllFilesFilter) {
            // The All Files filter lists only the wildcard "*".
            result.put(ALL_FILES_FILTER_NAME, new StringList(new String[]{"*"}));
        }
        return result;
    }

    private static Map<String, StringList> filter(String label, String... extensions) {
        // A new map and list are made on each call, so callers may change the result without
        // affecting later calls.
        Map<String, StringList> result = new LinkedHashMap<String, StringList>();
        result.put(label, new StringList(extensions));
        return result;
    }
}
