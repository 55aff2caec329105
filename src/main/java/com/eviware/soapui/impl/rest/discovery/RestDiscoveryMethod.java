package com.eviware.soapui.impl.rest.discovery;

/**
 * How requests are recorded while discovering a REST API: through the internal browser or through
 * a proxy that another client sends its requests to. The name is shown to the user.
 */
public enum RestDiscoveryMethod {
    INTERNAL_BROWSER("Internal Browser"),
    PROXY("Proxy");

    private final String displayName;

    RestDiscoveryMethod(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
