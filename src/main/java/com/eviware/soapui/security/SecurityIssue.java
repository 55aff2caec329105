package com.eviware.soapui.security;

import com.eviware.soapui.security.result.SecurityScanResultMessage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A problem a security scan found with one of its requests: where it was found (test step, scan,
 * endpoint), what the scan sent (the parameters it changed), what came back and the scan's alerts.
 */
public class SecurityIssue {

    /**
     * How serious an issue is: an alert of the scan's assertions at info, warning or failure
     * level, or a request that failed with an error.
     */
    public enum IssueSeverity {
        ASSERTION_INFO, ASSERTION_WARNING, ASSERTION_FAILURE, EXCEPTION
    }

    private final String testStepId;
    private final String testStepName;
    private final String securityScanName;
    private final String securityScanCweId;
    private final String actionPoint;
    private final String endpoint;
    private final String requestMethod;
    private final ScanRequestResponse response;
    private final Map<String, String> modifiedParameters;
    private final SecurityScanResultMessage[] resultMessages;
    private final IssueSeverity issueSeverity;

    private SecurityIssue(Builder builder) {
        testStepId = builder.testStepId;
        testStepName = builder.testStepName;
        securityScanName = builder.securityScanName;
        securityScanCweId = builder.securityScanCweId;
        actionPoint = builder.actionPoint;
        endpoint = builder.endpoint == null ? "" : builder.endpoint;
        requestMethod = builder.requestMethod == null ? "" : builder.requestMethod;
        response = builder.response == null ? new ScanRequestResponse(null) : builder.response;
        modifiedParameters = Collections.unmodifiableMap(new LinkedHashMap<>(builder.modifiedParameters));
        resultMessages = builder.resultMessages == null ? new SecurityScanResultMessage[0] : builder.resultMessages.clone();
        issueSeverity = builder.issueSeverity;
    }

    public String getTestStepId() {
        return testStepId;
    }

    public String getTestStepName() {
        return testStepName;
    }

    public String getSecurityScanName() {
        return securityScanName;
    }

    /**
     * The CWE id of the weakness the scan looks for; blank when the scan names none.
     */
    public String getSecurityScanCweId() {
        return securityScanCweId;
    }

    /**
     * What to do about the issue; blank when the scan gives no advice.
     */
    public String getActionPoint() {
        return actionPoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public ScanRequestResponse getResponse() {
        return response;
    }

    /**
     * The parameters the scan changed for the request, by name, in the order they were changed.
     */
    public Map<String, String> getModifiedParameters() {
        return modifiedParameters;
    }

    public SecurityScanResultMessage[] getResultMessages() {
        return resultMessages.clone();
    }

    public IssueSeverity getIssueSeverity() {
        return issueSeverity;
    }

    public static class Builder {
        private String testStepId;
        private String testStepName;
        private String securityScanName;
        private String securityScanCweId;
        private String actionPoint;
        private String endpoint;
        private String requestMethod;
        private ScanRequestResponse response;
        private final Map<String, String> modifiedParameters = new LinkedHashMap<>();
        private SecurityScanResultMessage[] resultMessages;
        private IssueSeverity issueSeverity = IssueSeverity.ASSERTION_FAILURE;

        public Builder withTestStep(String testStepId, String testStepName) {
            this.testStepId = testStepId;
            this.testStepName = testStepName;
            return this;
        }

        public Builder withSecurityScanName(String securityScanName) {
            this.securityScanName = securityScanName;
            return this;
        }

        public Builder withSecurityScanCweId(String securityScanCweId) {
            this.securityScanCweId = securityScanCweId;
            return this;
        }

        public Builder withActionPoint(String actionPoint) {
            this.actionPoint = actionPoint;
            return this;
        }

        public Builder withEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder withRequestMethod(String requestMethod) {
            this.requestMethod = requestMethod;
            return this;
        }

        public Builder withResponse(ScanRequestResponse response) {
            this.response = response;
            return this;
        }

        public Builder withModifiedParameter(String name, String value) {
            modifiedParameters.put(name, value);
            return this;
        }

        public Builder withResultMessages(SecurityScanResultMessage[] resultMessages) {
            this.resultMessages = resultMessages;
            return this;
        }

        public Builder withIssueSeverity(IssueSeverity issueSeverity) {
            this.issueSeverity = issueSeverity;
            return this;
        }

        public SecurityIssue build() {
            return new SecurityIssue(this);
        }
    }
}
