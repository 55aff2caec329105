package com.eviware.soapui.impl.rest.discovery;

/**
 * State of a recording proxy of REST discovery, with the text shown to the user.
 */
public enum ProxyStatus {
    STOPPED("Stopped"),
    RUNNING("Running"),
    FAILED("Failed to start (port in use?)");

    private final String description;

    ProxyStatus(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
