/*
 * Holds one report row for a test step: its icon path, its name and an ordered list of name/value
 * parameter entries. addParameter is the checked way to add an entry, while the setters replace
 * fields outright, including the whole list.
 */
package com.welvitro.ready.reporting.reports.testcase;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TestStepParametersWrapper {
    private String iconPath;
    private String testStepName;

    private List<TestStepSubParametersWrapper> parameters = new ArrayList<>();

    TestStepParametersWrapper(String iconPath, String testStepName) {
        this.iconPath = iconPath;
        this.testStepName = testStepName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getTestStepName() {
        return testStepName;
    }

    public void setTestStepName(String testStepName) {
        this.testStepName = testStepName;
    }

    public List<TestStepSubParametersWrapper> getParameters() {
        return parameters;
    }

    public void setParameters(List<TestStepSubParametersWrapper> parameters) {
        this.parameters = parameters;
    }

    public boolean addParameter(String parameterName, String parameterValue) {
        // Names or values that are null, empty or only whitespace are rejected with false. For
        // example, a step with a blank description gets no description entry.
        if (StringUtils.isBlank(parameterName) || StringUtils.isBlank(parameterValue)) {
            return false;
        }
        this.parameters.add(new TestStepSubParametersWrapper(parameterName, parameterValue));
        return true;
    }

}
