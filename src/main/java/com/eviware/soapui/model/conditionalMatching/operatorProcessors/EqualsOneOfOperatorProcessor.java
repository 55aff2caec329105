/*
 * Matches when the single request value equals at least one expected value under
 * OperatorProcessorSupport.areEqual.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import java.util.List;

import javax.annotation.Nonnull;

public class EqualsOneOfOperatorProcessor implements OperatorProcessor {
    @Override
    public boolean isRequestValueMatchedWithValidValue(@Nonnull List<String> requestValues, @Nonnull List<String> validValues, boolean isCaseSensitive, ConditionalMatchValueTypeConfig.Enum valueType) {
        // Needs exactly one request value and a non-empty expected list: [b] against [a, b]
        // matches, but [a, b] against [a, b] does not.
        if (requestValues.size() != 1 || validValues.isEmpty()) {
            return false;
        }
        return validValues.stream()
                .anyMatch(validValue -> OperatorProcessorSupport.areEqual(requestValues.get(0), validValue, isCaseSensitive));
    }
}
