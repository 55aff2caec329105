/*
 * Shared string comparisons for the operators. Two valid-value markers get special meaning: "_"
 * stands for the empty string and "*" for any non-null request value.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import static java.util.Objects.nonNull;

public class OperatorProcessorSupport {

    private static final String EMPTY_STRING_OPERATOR = "_";
    private static final String NOT_NULL_OPERATOR = "*";

    public static boolean areEqual(String requestValue, String validValue, boolean isCaseSensitive) {
        if (validValue.equals(EMPTY_STRING_OPERATOR)) {
            return requestValue.isEmpty();
        } else if (validValue.equals(NOT_NULL_OPERATOR)) {
            return nonNull(requestValue);
        }
        // Without a marker, equality is exact or ignores case, depending on the flag.
        return isCaseSensitive ? requestValue.equals(validValue) : requestValue.equalsIgnoreCase(validValue);
    }

    public static boolean contains(String requestValue, String validValue, boolean isCaseSensitive) {
        if (validValue.equals(EMPTY_STRING_OPERATOR)) {
            // "_" becomes "", and every string contains "", so any request value passes.
            validValue = "";
        } else if (validValue.equals(NOT_NULL_OPERATOR)) {
            return nonNull(requestValue);
        }
        // The case-insensitive branch lowercases both sides, so "HelloWorld" contains "WORLD".
        return isCaseSensitive ? requestValue.contains(validValue) : requestValue.toLowerCase().contains(validValue.toLowerCase());
    }
}
