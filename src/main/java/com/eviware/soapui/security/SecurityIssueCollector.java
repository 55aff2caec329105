/*
 * Listens to a security test run and turns each finished scan's request results into SecurityIssue
 * objects. afterSecurityScan counts the scan, then hands every request result to toIssue, which
 * asks getSeverity whether it is an issue and, if so, fills a builder from the scan, test step and
 * exchange and parses the changed-parameter text. The issue map and scan counter are the only
 * shared state; every read and write of them holds this object's lock, and clear resets both.
 */
package com.eviware.soapui.security;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.SecurityIssue.IssueSeverity;
import com.eviware.soapui.security.result.SecurityResult.ResultStatus;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResult;
import com.eviware.soapui.security.result.SecurityScanResultMessage;
import com.eviware.soapui.security.support.SecurityTestRunListenerAdapter;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimap;

import org.apache.commons.lang3.StringUtils;

/**
 * Collects the issues the scans of a security test find while it runs, grouped by scan name, and
 * counts the scans run. A request of a scan is an issue when the scan gave an alert about it or
 * the request failed.
 */
public class SecurityIssueCollector extends SecurityTestRunListenerAdapter {

    private final SecurityTest securityTest;
    /**
     * LinkedListMultimap keeps insertion order, so each scan's issues stay in the order its
     * requests were reported, and the copy made by getSecurityIssues keeps that order.
     */
    private final ListMultimap<String, SecurityIssue> issues = LinkedListMultimap.create();
    private int scansExecuted;

    public SecurityIssueCollector(SecurityTest securityTest) {
        this.securityTest = securityTest;
    }

    public SecurityTest getSecurityTest() {
        return securityTest;
    }

    @Override
    public void afterSecurityScan(TestCaseRunner testRunner, SecurityTestRunContext runContext, SecurityScanResult result) {
        // Only the counter and map updates hold the lock; toIssue runs outside it, and the lock is
        // taken again for each issue rather than once per scan.
        synchronized (this) {
            scansExecuted++;
        }
        for (SecurityScanRequestResult requestResult : result.getSecurityRequestResultList()) {
            SecurityIssue issue = toIssue(result, requestResult);
            if (issue != null) {
                synchronized (this) {
                    // Keyed by scan name, so scans sharing a name share one list.
                    issues.put(result.getSecurityScanName(), issue);
                }
            }
        }
    }

    /**
     * The issues found since the last clear, by the name of the scan that found them; a copy that
     * later findings do not change.
     */
    public synchronized Multimap<String, SecurityIssue> getSecurityIssues() {
        // An immutable copy taken under the lock, so callers can iterate it while the run goes on.
        return ImmutableListMultimap.copyOf(issues);
    }

    public synchronized int getScansExecuted() {
        return scansExecuted;
    }

    public synchronized void clear() {
        issues.clear();
        scansExecuted = 0;
    }

    private static SecurityIssue toIssue(SecurityScanResult scanResult, SecurityScanRequestResult requestResult) {
        SecurityScanResultMessage[] messages = requestResult.getMessages();
        IssueSeverity severity = getSeverity(requestResult, messages);
        // No alert and no failed status means the request is no issue.
        if (severity == null) {
            return null;
        }

        SecurityScan scan = scanResult.getSecurityScan();
        TestStep testStep = scan.getTestStep();
        MessageExchange exchange = requestResult.getMessageExchange();
        // With no exchange, endpoint and method stay null, which SecurityIssue stores as empty
        // strings, and the response holder has no response.
        Operation operation = exchange == null ? null : exchange.getOperation();

        SecurityIssue.Builder builder = new SecurityIssue.Builder()
                .withTestStep(testStep == null ? null : testStep.getId(), testStep == null ? null : testStep.getName())
                .withSecurityScanName(scanResult.getSecurityScanName())
                .withEndpoint(exchange == null ? null : exchange.getEndpoint())
                .withRequestMethod(operation == null ? null : operation.getName())
                .withResponse(ScanRequestResponse.of(exchange))
                .withResultMessages(messages)
                .withIssueSeverity(severity);
        addModifiedParameters(builder, requestResult.getChangedParamsString());
        return builder.build();
    }

    /**
     * The most serious level among the alerts; EXCEPTION for a failed request without alerts;
     * null when the request is no issue.
     */
    private static IssueSeverity getSeverity(SecurityScanRequestResult requestResult, SecurityScanResultMessage[] messages) {
        IssueSeverity severity = null;
        for (SecurityScanResultMessage message : messages) {
            IssueSeverity messageSeverity = switch (message.getType()) {
                case ERROR -> IssueSeverity.ASSERTION_FAILURE;
                case WARNING -> IssueSeverity.ASSERTION_WARNING;
                case INFO -> IssueSeverity.ASSERTION_INFO;
            };
            // Strict comparison keeps the highest rank; e.g. INFO, ERROR, WARNING give ranks 0, 2,
            // 1, so the result is ASSERTION_FAILURE.
            if (severity == null || rank(messageSeverity) > rank(severity)) {
                severity = messageSeverity;
            }
        }
        // A failed request with alerts keeps its alert level; EXCEPTION is used only when there
        // are none.
        if (severity == null && requestResult.getStatus() == ResultStatus.FAILED) {
            severity = IssueSeverity.EXCEPTION;
        }
        return severity;
    }

    private static int rank(IssueSeverity severity) {
        return switch (severity) {
            case ASSERTION_INFO -> 0;
            case ASSERTION_WARNING -> 1;
            // EXCEPTION shares the top rank; getSeverity only sets it after the loop, so it is
            // never compared there.
            case ASSERTION_FAILURE, EXCEPTION -> 2;
        };
    }

    /**
     * Reads the changed parameters as "name=value" entries separated by commas, each entry
     * optionally in square brackets, e.g. "[id=1' OR '1'='1],[name=x]".
     */
    private static void addModifiedParameters(SecurityIssue.Builder builder, String changedParams) {
        if (StringUtils.isBlank(changedParams)) {
            return;
        }
        String trimmed = changedParams.trim();
        // Bracketed form: "[id=1' OR '1'='1],[name=x]" loses its outer brackets and splits on
        // "],[" into "id=1' OR '1'='1" and "name=x"; otherwise "a=1, b=2" splits on commas.
        String[] entries = trimmed.startsWith("[") && trimmed.endsWith("]")
                ? trimmed.substring(1, trimmed.length() - 1).split("\\]\\s*,\\s*\\[")
                : trimmed.split(",");
        for (String entry : entries) {
            // Splits at the first '=', so values may hold '=' ("1' OR '1'='1"); names are trimmed
            // but values are not, and a repeated name overwrites the earlier value in its first
            // position.
            int equals = entry.indexOf('=');
            if (equals > 0) {
                builder.withModifiedParameter(entry.substring(0, equals).trim(), entry.substring(equals + 1));
            } else if (!entry.isBlank()) {
                // An entry without '=' or starting with it is kept whole, trimmed, as a name with
                // an empty value; blank entries are dropped.
                builder.withModifiedParameter(entry.trim(), "");
            }
        }
    }
}
