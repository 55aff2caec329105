/*
 * Decides whether the request values count as non-empty. When Util.isArrayType reports true for
 * the value type and the number of valid values, any non-empty request list matches. Otherwise
 * exactly one request value must be present and must differ from its type's empty markers.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;
import com.eviware.soapui.model.conditionalMatching.services.Util;

import java.util.List;

import static java.util.Objects.nonNull;

public class IsNotEmptyOperatorProcessor implements OperatorProcessor {

    /**
     * @return true if the request value matched the valid value based on the operator, false if it doesn't
     */
    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues, boolean isCaseSensitive, ConditionalMatchValueTypeConfig.Enum valueType) {
        // validValues is dereferenced here, so it must be non-null even though nothing else reads
        // it.
        if(Util.isArrayType(valueType, validValues.size()) && nonNull(requestValues) && requestValues.size() > 0)
            return true;

        // 1 = text value type, 2 = number value type
        switch (valueType.intValue()) {
            case 2:
                return isNumberNotEmpty(requestValues);
            case 1:
                return isTextNotEmpty(requestValues);
            default:
                return false;
        }
    }

    private boolean isTextNotEmpty(List<String> requestValues) {
        // ["abc"] matches; [""], ["null"] and any list of two or more values do not.
        if (nonNull(requestValues) && requestValues.size() == 1 && !requestValues.get(0).equals("") && !requestValues.get(0).equals("null"))
            return true;
        return false;
    }

    private boolean isNumberNotEmpty(List<String> requestValues) {
        // "0" is the number marker, so ["0"] fails while ["00"] passes, since the values are
        // compared as text.
        if (nonNull(requestValues) && requestValues.size() == 1 && !requestValues.get(0).equals("") && !requestValues.get(0).equals("0")) {
            return true;
        }
        return false;
    }

}
