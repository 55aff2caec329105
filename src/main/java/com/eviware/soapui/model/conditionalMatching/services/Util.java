/*
 * Static helpers that choose a conditional-match value type. When no type is given, they derive
 * one from the number of values seen: zero or one gives TEXT, and more gives ARRAY_TEXT.
 */
package com.eviware.soapui.model.conditionalMatching.services;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import java.util.Objects;

public class Util {

    /**
     * Matches a bracketed non-negative decimal index such as [0] or [12].
     */
    public static final String ARRAY_OPERATOR_REGEX = "\\[\\d+\\]";

    public static ConditionalMatchValueTypeConfig.Enum resolveType(ConditionalMatchValueTypeConfig.Enum valueType, int valueSize) {
        if (Objects.isNull(valueType)) {
            return valueSize <= 1 ? ConditionalMatchValueTypeConfig.TEXT : ConditionalMatchValueTypeConfig.ARRAY_TEXT;
        }
        return valueType;
    }

    public static boolean isArrayType(ConditionalMatchValueTypeConfig.Enum valueType, int valueSize) {
        if (Objects.isNull(valueType)) {
            valueType = valueSize <= 1 ? ConditionalMatchValueTypeConfig.TEXT : ConditionalMatchValueTypeConfig.ARRAY_TEXT;
        }
        // Decides by the enum's int code: codes 4, 5 and 6 are the array types. An explicit TEXT
        // type therefore returns false whatever valueSize is.
        return switch (valueType.intValue()) {
            case 4 -> // ARRAY_TEXT
                    true;
            case 5 -> // ARRAY_NUMBER
                    true;
            case 6 -> // ARRAY_BOOLEAN
                    true;
            default -> false;
        };
    }

    /**
     * Gives the same result as resolveType for the same count. For example, 2 values and no type
     * give ARRAY_TEXT, while 1 value gives TEXT.
     */
    public static ConditionalMatchValueTypeConfig.Enum buildValueType(ConditionalMatchValueTypeConfig.Enum valueType,
                                                                     int valuesCount) {
        if (Objects.nonNull(valueType)) {
            return valueType;
        }
        return valuesCount > 1 ? ConditionalMatchValueTypeConfig.ARRAY_TEXT : ConditionalMatchValueTypeConfig.TEXT;
    }
}
