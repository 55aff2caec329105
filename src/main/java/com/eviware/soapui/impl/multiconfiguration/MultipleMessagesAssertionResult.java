/*
 * Keeps one assertion's outcome for each message, in the order add was called, as pairs of status
 * and errors. Indexes given to get follow that order, and the counts are worked out anew on each
 * call by filtering the list.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.AssertionError;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of one assertion over the messages a step received, one per message in the order
 * the messages came in.
 */
public class MultipleMessagesAssertionResult {
    private final List<MessageResult> results = new ArrayList<>();

    public void add(AssertionStatus status, AssertionError[] errors) {
        results.add(new MessageResult(status, errors));
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..getMessagesCount()-1.
     */
    public MessageResult get(int messageIndex) {
        return results.get(messageIndex);
    }

    public int getMessagesCount() {
        return results.size();
    }

    /**
     * A result counts as passed only when its status is VALID and as failed only when it is
     * FAILED. A null or other status falls in neither count, so VALID, FAILED and one other status
     * give 1 passed, 1 failed and 3 messages.
     */
    public int getPassedMessagesCount() {
        return (int) results.stream().filter(result -> result.getAssertionStatus() == AssertionStatus.VALID).count();
    }

    public int getFailedMessagesCount() {
        return (int) results.stream().filter(result -> result.getAssertionStatus() == AssertionStatus.FAILED).count();
    }

    public static class MessageResult {
        private final AssertionStatus assertionStatus;
        private final AssertionError[] errors;

        MessageResult(AssertionStatus assertionStatus, AssertionError[] errors) {
            this.assertionStatus = assertionStatus;
            // The errors array is stored as given.
            this.errors = errors;
        }

        public AssertionStatus getAssertionStatus() {
            return assertionStatus;
        }

        public AssertionError[] getErrors() {
            return errors;
        }
    }
}
