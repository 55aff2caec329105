package com.eviware.soapui.impl.support.loadsave;

/**
 * The layouts of a project saved as a folder. In 1.2 security tests are kept with their test cases;
 * in 1.3 they are kept at project level.
 */
public enum CompositeProjectFormat {
    V1_2("1.2"),
    V1_3("1.3");

    private final String format;

    CompositeProjectFormat(String format) {
        this.format = format;
    }

    /**
     * The value stored in the project's compositeProjectFormat attribute.
     */
    public String getFormat() {
        return format;
    }

    /**
     * The format with the given stored value, or null when the value names none.
     */
    public static CompositeProjectFormat fromString(String format) {
        for (CompositeProjectFormat value : values()) {
            if (value.format.equals(format)) {
                return value;
            }
        }
        return null;
    }
}
