/*
 * Holds an old and a new value, either of which may be null. equals and hashCode use both values
 * and ignore the type arguments, so two pairs with equal values are equal whatever their declared
 * types. toString prints "old -> new", for example "GET -> POST", with "null" for a missing side.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.panels;

import java.util.Objects;

/**
 * An old value and the new value that a definition gives for the same attribute.
 */
public class Pair<A, B> {
    private final A oldValue;
    private final B newValue;

    public Pair(A oldValue, B newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public A getOldValue() {
        return oldValue;
    }

    public B getNewValue() {
        return newValue;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) o;
        return Objects.equals(oldValue, other.oldValue) && Objects.equals(newValue, other.newValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(oldValue, newValue);
    }

    @Override
    public String toString() {
        return oldValue + " -> " + newValue;
    }
}
