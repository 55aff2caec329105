/*
 * Matches when the single request value equals none of the expected values under
 * OperatorProcessorSupport.areEqual.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import java.util.List;

import javax.annotation.Nonnull;

public class EqualsNoneOfOperatorProcessor implements OperatorProcessor {
    @Override
    public boolean isRequestValueMatchedWithValidValue(@Nonnull List<String> requestValues, @Nonnull List<String> validValues, boolean isCaseSensitive, ConditionalMatchValueTypeConfig.Enum valueType) {
        // Zero or several request values, or an empty expected list, never match; request [c]
        // against expected [a, b] matches.
        if (requestValues.size() != 1 || validValues.isEmpty()) {
            return false;
        }
        return validValues.stream()
                .noneMatch(validValue -> OperatorProcessorSupport.areEqual(requestValues.get(0), validValue, isCaseSensitive));
    }
}
