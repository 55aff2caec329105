/*
 * Matches when a single request value is numerically greater than a single expected value. The
 * result is false when either side has other than exactly one value, when the value type is an
 * array type or not numeric, or when the text does not parse as a double.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.services.Util;

import java.util.List;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GreaterThanOperatorProcessor implements OperatorProcessor {
    private final static Logger log = LoggerFactory.getLogger(GreaterThanOperatorProcessor.class);

    @Override
    public boolean isRequestValueMatchedWithValidValue(@Nonnull List<String> requestValues, @Nonnull List<String> validValues, boolean isCaseSensitive, ConditionalMatchValueTypeConfig.Enum valueType) {
        if (requestValues.size() != 1 || validValues.size() != 1 || Util.isArrayType(valueType, validValues.size())) {
            return false;
        }
        // only the two numeric value types are compared
        return switch (valueType.intValue()) {
            case 1, 2 -> isNumberGreaterThan(requestValues.get(0), validValues.get(0));
            default -> false;
        };
    }

    /**
     * Compares as doubles rather than as text, so "10" is greater than "9.5"; a parse failure is
     * logged and counts as no match.
     */
    private boolean isNumberGreaterThan(String requestValue, String validValue) {
        try {
            double requestDoubleValue = Double.parseDouble(requestValue);
            double validDoubleValue = Double.parseDouble(validValue);
            return requestDoubleValue > validDoubleValue ? true : false;
        } catch (NumberFormatException e) {
            log.error("Failed to parse values as number. Only numerical values are allowed", e);
            return false;
        }
    }

}
