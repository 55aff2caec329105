/*
 * Enumerates the request parts a matching condition can target, each paired with the short label
 * shown for it in the UI; getAllAreas returns every constant in declaration order.
 */
package com.eviware.soapui.ui.conditionalMatching;

import java.util.List;
import java.util.stream.Stream;

public enum ConditionArea{
    BODY("Body"),
    HEADERS("Headers"),
    QUERY_PARAMETERS("Query"),
    PATH_VARIABLES("Path");

    private final String displayedName;

    ConditionArea(String displayedName) {
        this.displayedName = displayedName;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    public static List<ConditionArea> getAllAreas() {
        return List.of(ConditionArea.values());
    }
    /**
     * Leaves out only PATH_VARIABLES, so the result is BODY, HEADERS and QUERY_PARAMETERS in that
     * order.
     */
    public static List<ConditionArea> getArraySupportedAreas() {
        return Stream.of(ConditionArea.values()).filter(area -> area != PATH_VARIABLES).toList();
    }
}
