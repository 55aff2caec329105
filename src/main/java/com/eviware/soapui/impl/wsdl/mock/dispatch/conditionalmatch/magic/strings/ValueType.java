/*
 * Type tags that are placed before a value's text so its JSON type survives as a string.
 * fromString returns the first tag the input starts with, in declaration order, and falls back to
 * STRING.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings;

public enum ValueType {
    BOOLEAN("<boolean>"),
    INTEGER("<integer>"),
    LONG("<long>"),
    DOUBLE("<double>"),
    STRING("<string>"),
    BIGDECIMAL("<bigdecimal>"),
    BIGINTEGER("<biginteger>");

    private final String prefix;

    ValueType(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public static ValueType fromString(String value) {
        for (ValueType type : values()) {
            if (value.startsWith(type.prefix)) {
                return type;
            }
        }
        return STRING;
    }



}
