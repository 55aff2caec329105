/*
 * Matches when every expected value appears among the request values, comparing each pair through
 * OperatorProcessorSupport.areEqual. Order, extra request values and the value type are ignored.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import java.util.List;

public class CollectionContainsSubsetOperatorProcessor implements OperatorProcessor {
    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues,
                                                       List<String> validValues,
                                                       boolean isCaseSensitive, ConditionalMatchValueTypeConfig.Enum valueType) {
        // Looks for the first expected value missing from the request; if none is missing the
        // lists match, so an empty expected list always matches. For example, request [a, b, c]
        // against expected [c, a] matches, while expected [a, d] fails at d.
        return validValues.stream()
                .filter(validValue -> {
                    return !requestValuesContainsValidValue(validValue, requestValues, isCaseSensitive);
                })
                .findFirst()
                .isEmpty();
    }

    private boolean requestValuesContainsValidValue(String validValue, List<String> requestValues, boolean isCaseSensitive) {
        return requestValues.stream()
                .filter(requestValue -> OperatorProcessorSupport.areEqual(requestValue, validValue, isCaseSensitive))
                .findFirst()
                .isPresent();
    }
}
