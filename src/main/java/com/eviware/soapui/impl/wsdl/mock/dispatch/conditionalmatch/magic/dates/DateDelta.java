/*
 * Unit suffixes that spell a signed time offset such as 1D2H30M, mapped both ways between
 * constants and symbols.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates;

import java.util.EnumSet;
import java.util.Optional;

public enum DateDelta {
    DAY("D"),
    HOUR("H"),
    MINUTE("M"),
    SECOND("S"),
    MILLISECOND("Ms");

    private final String symbol;

    DateDelta(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Exact string match, so M finds MINUTE and only Ms finds MILLISECOND; an unknown or null
     * symbol gives an empty result.
     */
    public static Optional<DateDelta> fromSymbol(String symbol) {
        return EnumSet.allOf(DateDelta.class)
                .stream()
                .filter(dateDelta -> dateDelta.getSymbol().equals(symbol))
                .findFirst();
    }

}
