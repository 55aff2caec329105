/*
 * Decides whether the request values count as empty for a conditional match, ignoring the valid
 * values and the case flag. A non-null empty list is always empty; otherwise the value type picks
 * the text or number check, and any other type yields false.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import java.util.List;

import static java.util.Objects.nonNull;

public class IsEmptyOperatorProcessor implements OperatorProcessor {

    /**
     * @return true if the request value matched the valid value based on the operator, false if it doesn't
     */
    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues, boolean isCaseSensitive, ConditionalMatchValueTypeConfig.Enum valueType) {
        // A null list skips this shortcut and then fails the null check in either helper, so null
        // never counts as empty.
        if(nonNull(requestValues) && requestValues.isEmpty())
            return true;
        // 1 = text value type, 2 = number value type
        switch (valueType.intValue()) {
            case 2:
                return isNumberEmpty(requestValues);
            case 1:
                return isTextEmpty(requestValues);
            default:
                return false;
        }
    }

    private boolean isTextEmpty(List<String> requestValues) {
        // Only a single value of "" or the literal text "null" is empty; ["", ""] is not.
        if (nonNull(requestValues) && requestValues.size() == 1 && (requestValues.get(0).equals("") || requestValues.get(0).equals("null")))
            return true;
        return false;
    }

    private boolean isNumberEmpty(List<String> requestValues) {
        // A single "0" is empty, but "0.0" is not, because the value is compared as a string.
        if (nonNull(requestValues) && requestValues.size() == 1 && (requestValues.get(0).equals("") || requestValues.get(0).equals("0"))) {
            return true;
        }
        return false;
    }

}
