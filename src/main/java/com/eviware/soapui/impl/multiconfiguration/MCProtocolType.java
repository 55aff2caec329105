package com.eviware.soapui.impl.multiconfiguration;

/**
 * The protocols an "API Connection" step talks, by the name shown to the user.
 */
public enum MCProtocolType {
    KAFKA("Kafka"),
    REST("REST"),
    GRPC("gRPC");

    private final String displayableName;

    MCProtocolType(String displayableName) {
        this.displayableName = displayableName;
    }

    public String getDisplayableName() {
        return displayableName;
    }
}
