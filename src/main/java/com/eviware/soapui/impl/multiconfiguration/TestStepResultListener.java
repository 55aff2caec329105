package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.model.testsuite.TestStepResult;

/**
 * Told the result of each run of a multi-configuration step, once the run is over.
 */
public interface TestStepResultListener {
    void afterTestStepRun(TestStepResult result);
}
