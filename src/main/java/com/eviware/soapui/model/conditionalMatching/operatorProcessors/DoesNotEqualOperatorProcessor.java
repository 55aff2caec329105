/*
 * Inverts the wrapped equals processor for the same arguments, so each of its cases flips. A
 * request of [a] against expected [a, b] differs in size and therefore matches here, while [a]
 * against [a] does not.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import java.util.List;

public class DoesNotEqualOperatorProcessor implements OperatorProcessor {
    private final EqualsOperatorProcessor equalsOperatorProcessor;

    public DoesNotEqualOperatorProcessor(EqualsOperatorProcessor equalsOperatorProcessor) {
        this.equalsOperatorProcessor = equalsOperatorProcessor;
    }

    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues, boolean isCaseSensitive, ConditionalMatchValueTypeConfig.Enum valueType) {
        return !equalsOperatorProcessor.isRequestValueMatchedWithValidValue(requestValues, validValues, isCaseSensitive, valueType);
    }
}
