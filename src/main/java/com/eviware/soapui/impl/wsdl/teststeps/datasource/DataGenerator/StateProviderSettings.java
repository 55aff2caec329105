package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

/**
 * Settings of the state generator.
 */
public final class StateProviderSettings {
    /**
     * Full gives the state's name, Short its postal abbreviation.
     */
    public enum StateFormat {
        Full,
        Short;

        /**
         * Reads a format written in any letter case, as custom strings do ("FULL").
         */
        public static StateFormat fromString(String value) {
            for (StateFormat format : values()) {
                if (format.name().equalsIgnoreCase(value.trim())) {
                    return format;
                }
            }
            throw new IllegalArgumentException("Unknown state format: " + value);
        }
    }

    private StateProviderSettings() {
    }
}
