/*
 * Matches two lists element by element in order, using OperatorProcessorSupport.areEqual with the
 * given case sensitivity; the value type is not used.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import java.util.List;

public class CollectionsAreEqualOperatorProcessor implements OperatorProcessor {
    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues, boolean isCaseSensitive, ConditionalMatchValueTypeConfig.Enum valueType) {
        // Lists of different lengths never match. Lists of equal length compare position by
        // position, so [a, b] against [b, a] fails at index 0, and two empty lists match.
        if (requestValues.size() != validValues.size()) {
            return false;
        }
        for (int i = 0; i < requestValues.size(); i++) {
            boolean areEqual = OperatorProcessorSupport.areEqual(requestValues.get(i), validValues.get(i), isCaseSensitive);
            if (!areEqual) {
                return false;
            }
        }
        return true;
    }
}
