/*
 * Compares one request value with one valid value as numbers and returns true when the request
 * value is strictly smaller. Both lists must hold exactly one entry and Util.isArrayType must
 * report false. The text and number types are both parsed as doubles.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.services.Util;

import java.util.List;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LessThanOperatorProcessor implements OperatorProcessor {

    private static final Logger log = LoggerFactory.getLogger(LessThanOperatorProcessor.class);

    @Override
    public boolean isRequestValueMatchedWithValidValue(@Nonnull List<String> requestValues, @Nonnull List<String> validValues, boolean isCaseSensitive, ConditionalMatchValueTypeConfig.Enum valueType) {
        // Both lists are dereferenced, so neither may be null.
        if (requestValues.size() != 1 || validValues.size() != 1 || Util.isArrayType(valueType, validValues.size()))
            return false;
        // 1 = text value type, 2 = number value type
        switch (valueType.intValue()) {
            case 1:
            case 2:
                // The text type is parsed as a number too, so "9" is less than "10" (9.0 < 10.0),
                // unlike a string comparison.
                return isNumberLessThan(requestValues.get(0), validValues.get(0));
            default:
                return false;
        }
    }

    private boolean isNumberLessThan(String requestValue, String validValue) {
        try {
            double requestDoubleValue = Double.parseDouble(requestValue);
            double validDoubleValue = Double.parseDouble(validValue);
            if (requestDoubleValue < validDoubleValue)
                return true;
        } catch (NumberFormatException e) {
            // An unparsable value such as "abc" is logged and reported as no match. "NaN" parses,
            // but any comparison with NaN is false.
            log.error("Failed to parse values as number. Only numerical values are allowed", e);
            return false;
        }
        return false;
    }

}
