package com.welvitro.ready.core.event;

/**
 * Tells that a test step changed in a way that may change whether it can be debugged.
 */
public class DebuggableTestStepUpdateMessage implements ReadyApiMessage {

    private final Object testStep;

    public DebuggableTestStepUpdateMessage(Object testStep) {
        this.testStep = testStep;
    }

    public Object getTestStep() {
        return testStep;
    }
}
