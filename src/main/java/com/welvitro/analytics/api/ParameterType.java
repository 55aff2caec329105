package com.welvitro.analytics.api;

/**
 * Value sets that several events share as parameters.
 */
public final class ParameterType {

    private ParameterType() {
    }

    /**
     * Where in the program the user started the action.
     */
    public enum ProductArea {
        TOOLBAR,
        PROJECT_OVERVIEW,
        UNKNOWN
    }

    /**
     * How a new environment was set up.
     */
    public enum EnvironmentSetupOptions {
        COPY,
        EMPTY
    }
}
