package com.eviware.soapui.security.actions.wizard;

import java.util.List;

/**
 * One row of the wizard's confirmation table: a test step and what the wizard will add to it.
 * The scans, parameters and assertions are each held as one comma separated text, which the
 * table shows one entry per line.
 */
public class ConfirmRowModel {

    private final String testStep;
    private final String securityScans;
    private final String parameters;
    private final String assertions;

    public ConfirmRowModel(String testStep, String securityScans, String parameters, String assertions) {
        this.testStep = testStep == null ? "" : testStep;
        this.securityScans = securityScans == null ? "" : securityScans;
        this.parameters = parameters == null ? "" : parameters;
        this.assertions = assertions == null ? "" : assertions;
    }

    /**
     * A row from the names the wizard collected, each list joined with commas.
     */
    public ConfirmRowModel(String testStep, List<String> securityScans, List<String> parameters, List<String> assertions) {
        this(testStep, String.join(",", securityScans), String.join(",", parameters), String.join(",", assertions));
    }

    public String getTestStep() {
        return testStep;
    }

    public String getSecurityScans() {
        return securityScans;
    }

    public String getParameters() {
        return parameters;
    }

    public String getAssertions() {
        return assertions;
    }
}
