/*
 * Decides equality between request and expected values by trying three cases in order. First, an
 * empty request is checked against the empty-array expectation. Then, if either side has several
 * values, the lists are compared. Otherwise a single value on each side is compared.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import java.util.List;

public class EqualsOperatorProcessor implements OperatorProcessor {
    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues, boolean isCaseSensitive, ConditionalMatchValueTypeConfig.Enum valueType) {
        if (requestValuesRepresentsExpectedEmptyArray(requestValues, validValues)) {
            return true;
        }
        // Multi-value lists go to the ordered comparison, so [a] against [a, b] fails on size,
        // while [a, b] against [a, b] matches.
        if (requestValues.size() > 1 || validValues.size() > 1) {
            return new CollectionsAreEqualOperatorProcessor().isRequestValueMatchedWithValidValue(requestValues, validValues, isCaseSensitive, valueType);
        }
        if (requestValues.size() == 0 || validValues.size() == 0) {
            return false;
        }
        return OperatorProcessorSupport.areEqual(requestValues.get(0), validValues.get(0), isCaseSensitive);
    }

    private boolean requestValuesRepresentsExpectedEmptyArray(List<String> requestValues, List<String> validValues) {
        if (requestValues.size() == 0 && validValues.size() == 1 && "".equals(validValues.get(0))) {
            return true;
        }
        return false;
    }
}
