/*
 * Holds an immutable record of one assertion outcome in a virtual service: the status passed in,
 * the errors and name read from the TestAssertion at construction, plus path, operation name and
 * timestamp.
 */
package com.eviware.soapui.ready.virt;

import com.eviware.soapui.model.testsuite.Assertable.AssertionStatus;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.Arrays;

public class VirtAssertionResult {
    public static final String VIRT_LEVEL = "Virtual Service Level";
    public static final String NO_PATH = "";

    public enum AssertionTarget {VIRT, OPERATION}

    private final AssertionStatus status;
    private final AssertionError[] errors;
    private final String assertionName;
    private final String path;
    private final long timestamp;
    private final String operation;

    /**
     * Leaves every field null or zero, so hasErrors is false and toString yields "null [null]".
     */
    protected VirtAssertionResult() {
        status = null;
        errors = null;
        assertionName = null;
        timestamp = 0;
        path = null;
        operation = null;
    }

    public VirtAssertionResult(AssertionStatus status, TestAssertion assertion, String path, String operationName, long timestamp) {
        this.status = status;
        this.errors = assertion.getErrors();
        this.assertionName = assertion.getName();
        this.timestamp = timestamp;
        this.path = path;
        this.operation = operationName;
    }

    public AssertionStatus getStatus() {
        return status;
    }

    /**
     * True only when the errors array is non-null and has at least one element.
     */
    public boolean hasErrors() {
        if (errors != null && errors.length > 0) {
            return true;
        }
        return false;
    }

    public AssertionError[] getErrors() {
        return errors;
    }

    public String getAssertionName() {
        return assertionName;
    }

    public String getPath() {
        return path;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getOperation() {
        return operation;
    }

    @Override
    public String toString() {
        // An assertion named "Schema" with status VALID and null errors prints "Schema [VALID]";
        // with an array, even an empty one, its contents follow after a colon.
        return assertionName + " [" + status + (errors == null ? "]" : "]: " + Arrays.toString(errors));
    }
}
