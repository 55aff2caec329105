package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import java.util.List;
import java.util.Optional;

/**
 * Helper class for Value and Message of that Value.
 *
 * @param <T> An Object type to return.
 */
public class ValueWithMessage<T> {

    private final T value;
    private final List<String> message;

    /**
     * @param value   the value, may be null.
     * @param message the message lines belonging to the value.
     */
    public ValueWithMessage(T value, List<String> message) {
        this.value = value;
        // The list is stored and returned as passed in, so later changes made by the caller show
        // through.
        this.message = message;
    }

    public Optional<T> getValue() {
        // A null value comes back as an empty Optional.
        return Optional.ofNullable(value);
    }

    public List<String> getMessage() {
        return message;
    }
}
