package com.welvitro.ready.reporting.reports.testcase;

/**
 * Bean read by the report data source: one name/value parameter row of a test step.
 */
public class TestStepSubParametersWrapper {
    private String parameterName;
    private String parameterValue;

    TestStepSubParametersWrapper(String parameterName, String parameterValue) {
        this.parameterName = parameterName;
        this.parameterValue = parameterValue;
    }

    public String getParameterName() {
        return parameterName;
    }

    public String getParameterValue() {
        return parameterValue;
    }
}
