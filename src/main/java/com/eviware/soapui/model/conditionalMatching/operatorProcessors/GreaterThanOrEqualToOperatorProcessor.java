/*
 * Matches when a single request value is numerically at least a single expected value. The result
 * is false when either side has zero or several values, when the value type is an array type or
 * outside the numeric ones, or when the text cannot be parsed.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.services.Util;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GreaterThanOrEqualToOperatorProcessor implements OperatorProcessor {
    private final static Logger log = LoggerFactory.getLogger(GreaterThanOrEqualToOperatorProcessor.class);


    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues, boolean isCaseSensitive, ConditionalMatchValueTypeConfig.Enum valueType) {
        if (requestValues.size() != 1 || validValues.size() != 1 || Util.isArrayType(valueType, validValues.size())) {
            return false;
        }
        // only the two numeric value types are compared
        return switch (valueType.intValue()) {
            case 1, 2 ->
                    isNumberGreaterThanOrEqual(requestValues.get(0), validValues.get(0));
            default -> false;
        };
    }

    /**
     * Parses both strings as doubles, so "5" against "5.0" counts as equal and matches, and "10"
     * against "9" compares as numbers; a NumberFormatException is logged and yields false.
     */
    private boolean isNumberGreaterThanOrEqual(String requestValue, String validValue) {
        try {
            double requestDoubleValue = Double.parseDouble(requestValue);
            double validDoubleValue = Double.parseDouble(validValue);
            return requestDoubleValue >= validDoubleValue ? true : false;
        } catch (NumberFormatException e) {
            log.error("Failed to parse values as number. Only numerical values are allowed", e);
            return false;
        }
    }

}
