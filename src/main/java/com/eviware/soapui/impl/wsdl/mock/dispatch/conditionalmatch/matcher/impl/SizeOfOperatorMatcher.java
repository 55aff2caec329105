/*
 * Decides whether a signature item's value, read as an integer count, satisfies a conditional
 * match's operator and expected values. The public matches method parses the value first, and a
 * non-numeric value gives false without looking at the match. Otherwise the private overload maps
 * the stored operator to an Operator and compares the count with the number of expected values or
 * with zero. The only state is the injected mapper, so one instance can be shared.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.matcher.impl;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchOperatorMapper;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.matcher.OperatorMatcher;
import com.eviware.soapui.model.conditionalMatching.Operator;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.Optional;

/**
 * Matches the size carried by a signature item against a Conditional Match.
 */
@Singleton
public class SizeOfOperatorMatcher implements OperatorMatcher {
    /**
     * Converts the operator enum stored in the config into the Operator that the switch below
     * branches on.
     */
    private final ConditionalMatchOperatorMapper operatorMapper;

    @Inject
    public SizeOfOperatorMatcher(ConditionalMatchOperatorMapper operatorMapper) {
        this.operatorMapper = operatorMapper;
    }

    @Override
    public boolean matches(@NotNull ConditionalMatchBodyModelConfig conditionalMatch, @NotNull ConditionalMatchSignatureBodyItemModelConfig signature) {
        // Example: "3" gives 3, while "abc", "", "2.5" or null give an empty Optional, because
        // parseInt throws NumberFormatException for each of them.
        var size = parseInteger(signature.getValue());
        return size.map(actualSize -> matches(conditionalMatch, actualSize)).orElse(false);
    }

    private boolean matches(ConditionalMatchBodyModelConfig conditionalMatch, int size) {
        ConditionalMatchOperatorConfig.Enum conditionalMatchOperator = conditionalMatch.getOperator();
        // A match with no operator never matches, whatever the size.
        if(conditionalMatchOperator == null) {
            return false;
        }
        Operator operator = operatorMapper.map(conditionalMatchOperator);
        boolean matches;

        switch (operator) {
            case EQUALS -> {
                /* a single empty value in the Conditional Match marks an expected empty array,
                 * which matches when the actual size is zero
                 */
                var emptyArrayIsExpected = emptyArrayIsExpected(size, conditionalMatch.getValueList());
                // Example: values ["a","b"] match only size 2, while values [""] match size 0
                // through the empty-array rule and size 1 through the count rule.
                matches = emptyArrayIsExpected || conditionalMatch.getValueList().size() == size;
            }
            // Only counts are compared, never the values themselves: values ["a","b"] match size 2
            // or 5 but not size 1.
            case CONTAINS -> matches = conditionalMatch.getValueList().size() <= size;
            case IS_EMPTY -> matches = size == 0;
            case IS_NOT_EMPTY -> matches = size > 0;
            // Holds for any size that parsed, including zero and negative numbers.
            case EXISTS -> matches = true;
            // Any other operator returned by the mapper gives no match.
            default -> matches = false;
        }

        return matches;
    }

    private boolean emptyArrayIsExpected(int size, List<String> valueList) {
        // Only a list holding exactly one empty string counts, and an empty list with size 0
        // already matches through the count comparison.
        if (size == 0 && valueList.size() == 1 && "".equals(valueList.get(0))) {
            return true;
        }
        return false;
    }

    private Optional<Integer> parseInteger(String value) {
        try {
            return Optional.of(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            // not a number, so no size can be matched
            return Optional.empty();
        }
    }
}
