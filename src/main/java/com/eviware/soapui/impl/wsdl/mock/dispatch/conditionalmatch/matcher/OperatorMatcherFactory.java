/*
 * Maps a conditional-match operator to its matcher. Only SIZE_OF has one, the single injected
 * SizeOfOperatorMatcher, and every other operator gives an empty Optional.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.matcher;

import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.matcher.impl.SizeOfOperatorMatcher;
import com.eviware.soapui.model.conditionalMatching.Operator;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import jakarta.validation.constraints.NotNull;

import java.util.Optional;

@Singleton
public class OperatorMatcherFactory {

    private final SizeOfOperatorMatcher sizeOfOperatorMatcher;
    @Inject
    public OperatorMatcherFactory(SizeOfOperatorMatcher sizeOfOperatorMatcher) {
        this.sizeOfOperatorMatcher = sizeOfOperatorMatcher;
    }

    public Optional<OperatorMatcher> getOperatorMatcher(@NotNull Operator operator) {
        return switch (operator) {
            case SIZE_OF -> Optional.of(sizeOfOperatorMatcher);
            default -> Optional.empty();
        };

    }
}
