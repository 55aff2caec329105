package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.AssertionError;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per assertion id, the result of each message a step asserted, and which message's
 * results are selected for display (-1 for all messages together).
 */
public class AssertionResultsSupport {
    private final ProMultiConfigurationTestStep testStep;
    private final Map<String, MultipleMessagesAssertionResult> results = new HashMap<>();
    private int selectedMessageAssertionResultIndex = -1;

    public AssertionResultsSupport(ProMultiConfigurationTestStep testStep) {
        this.testStep = testStep;
    }

    public ProMultiConfigurationTestStep getTestStep() {
        return testStep;
    }

    /**
     * The results of the assertion so far; empty when it has asserted no message yet.
     */
    public synchronized MultipleMessagesAssertionResult getAssertionResult(String assertionId) {
        return results.computeIfAbsent(assertionId, id -> new MultipleMessagesAssertionResult());
    }

    /**
     * Adds the result of the assertion for the next message.
     */
    public synchronized void addAssertionResult(String assertionId, AssertionStatus status, AssertionError[] errors) {
        getAssertionResult(assertionId).add(status, errors);
    }

    public synchronized void clearAssertionResults() {
        results.clear();
        selectedMessageAssertionResultIndex = -1;
    }

    public int getSelectedMessageAssertionResultIndex() {
        return selectedMessageAssertionResultIndex;
    }

    public void setSelectedMessageAssertionResultIndex(int selectedMessageAssertionResultIndex) {
        this.selectedMessageAssertionResultIndex = selectedMessageAssertionResultIndex;
    }

    public void release() {
        clearAssertionResults();
    }
}
