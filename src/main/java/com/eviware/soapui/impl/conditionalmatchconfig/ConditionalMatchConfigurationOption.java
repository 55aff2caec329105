/*
 * Lists the match options, each paired with the display name that ConditionalMatchConfiguration
 * stores in its config and reads back through findByName.
 */
package com.eviware.soapui.impl.conditionalmatchconfig;

import java.util.Arrays;

public enum ConditionalMatchConfigurationOption {
    IGNORE_NULL_VALUES("Ignore Null Values"),
    IGNORE_EMPTY_ARRAYS("Ignore Empty Arrays"),
    IGNORE_EMPTY_OBJECTS("Ignore Empty Objects"),
    IGNORE_EMPTY_STRINGS("Ignore Empty Strings"),
    IGNORE_HEADERS("Ignore Headers"),
    AUTO_CONVERT_BOOLEANS_AND_NUMBERS("Auto Convert Booleans and Numbers");

    private final String name;

    ConditionalMatchConfigurationOption(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Looks for an exact, case-sensitive match on the display name, not the constant name. An
     * unmatched or null name throws IllegalArgumentException, for example "No such option: null".
     */
    public static ConditionalMatchConfigurationOption findByName(String name) {
        return Arrays
            .stream(values())
            .filter(option -> option.name.equals(name))
            .findFirst()
            .orElseThrow(
                () -> new IllegalArgumentException("No such option: " + name)
            );
    }
}
