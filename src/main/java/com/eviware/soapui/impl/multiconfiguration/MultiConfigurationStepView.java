package com.eviware.soapui.impl.multiconfiguration;

/**
 * The kinds of "API Connection" step. The test step name is stored as the active step of the
 * step config and decides which concrete step is built from it.
 */
public enum MultiConfigurationStepView {
    KAFKA_PUBLISH("Publish"),
    KAFKA_SUBSCRIBE("Subscribe"),
    REST("REST"),
    GRPC("gRPC");

    private final String testStepName;

    MultiConfigurationStepView(String testStepName) {
        this.testStepName = testStepName;
    }

    public String getTestStepName() {
        return testStepName;
    }
}
