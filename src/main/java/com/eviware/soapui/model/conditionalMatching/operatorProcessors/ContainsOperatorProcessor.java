/*
 * Decides a contains condition: array-typed expectations go to the subset processor, and otherwise
 * the first request value is checked against the first expected value with
 * OperatorProcessorSupport.contains.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.services.Util;

import java.util.List;

public class ContainsOperatorProcessor implements OperatorProcessor {
    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues,
                                                       List<String> validValues,
                                                       boolean isCaseSensitive, ConditionalMatchValueTypeConfig.Enum valueType) {
        // An empty list on either side never matches, and this is checked before the array check.
        if (requestValues.size() == 0 || validValues.size() == 0) {
            return false;
        }
        if (Util.isArrayType(valueType, validValues.size())) {
            return new CollectionContainsSubsetOperatorProcessor().isRequestValueMatchedWithValidValue(requestValues, validValues, isCaseSensitive, valueType);
        }
        // Only the first element of each list is used here; any further elements are ignored.
        return OperatorProcessorSupport.contains(requestValues.get(0), validValues.get(0), isCaseSensitive);
    }
}
