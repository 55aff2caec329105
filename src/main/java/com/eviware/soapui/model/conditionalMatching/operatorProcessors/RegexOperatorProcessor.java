/*
 * Matches a single text request value against a single regular expression taken from the valid
 * values. It returns false for any other value type or list size.
 */
package com.eviware.soapui.model.conditionalMatching.operatorProcessors;

import com.eviware.soapui.config.ConditionalMatchValueTypeConfig;

import java.util.List;
import java.util.regex.Pattern;

public class RegexOperatorProcessor implements OperatorProcessor {

    @Override
    public boolean isRequestValueMatchedWithValidValue(List<String> requestValues, List<String> validValues, boolean isCaseSensitive, ConditionalMatchValueTypeConfig.Enum valueType) {
        if (requestValues.size() != 1 || validValues.size() != 1 || !valueType.equals(ConditionalMatchValueTypeConfig.TEXT)) {
            return false;
        }
        Pattern pattern = Pattern.compile(validValues.get(0), isCaseSensitive ? 0 : Pattern.CASE_INSENSITIVE);
        // find() accepts a match anywhere in the value, so the pattern "ab" matches "xaby"; use ^
        // and $ to require a whole-value match.
        return pattern.matcher(requestValues.get(0)).find();
    }

}
