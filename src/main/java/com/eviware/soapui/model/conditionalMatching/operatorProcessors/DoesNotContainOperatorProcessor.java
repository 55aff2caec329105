/*
 * Inverts the wrapped contains processor for the same arguments. Because contains returns false
 * when either the request list or the expected list is empty, this processor matches in those
 * cases: request [] against expected [x] yields true.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import java.util.List;

public class DoesNotContainOperatorProcessor implements OperatorProcessor {
    private final ContainsOperatorProcessor containsOperatorProcessor;

    public DoesNotContainOperatorProcessor(ContainsOperatorProcessor containsOperatorProcessor) {
        this.containsOperatorProcessor = containsOperatorProcessor;
    }

    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues, boolean isCaseSensitive, ConditionalMatchValueTypeConfig.Enum valueType) {
        return !containsOperatorProcessor.isRequestValueMatchedWithValidValue(requestValues, validValues, isCaseSensitive, valueType);
    }
}
