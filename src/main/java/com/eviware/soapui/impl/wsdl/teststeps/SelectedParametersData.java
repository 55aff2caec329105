package com.eviware.soapui.impl.wsdl.teststeps;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters chosen from one request test step, by the step's name.
 */
public class SelectedParametersData {
    private final String testStepName;
    private final List<ParameterData> parameters;

    public SelectedParametersData(String testStepName, List<ParameterData> parameters) {
        this.testStepName = testStepName;
        this.parameters = new ArrayList<>(parameters);
    }

    public String getTestStepName() {
        return testStepName;
    }

    public List<ParameterData> getParameters() {
        return parameters;
    }

    /**
     * The names of the parameters, in the order they were chosen.
     */
    public String[] getParameterNames() {
        String[] names = new String[parameters.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = parameters.get(i).getName();
        }
        return names;
    }
}
