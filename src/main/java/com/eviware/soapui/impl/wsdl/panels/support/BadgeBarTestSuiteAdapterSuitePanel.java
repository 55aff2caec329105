/*
 * Shows a test suite's last recorded results once, when constructed, and does not listen for later
 * runs. It walks the suite's test cases in order, shows each recorded status and stops at the
 * first FAILED one.
 */
package com.eviware.soapui.impl.wsdl.panels.support;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.welvitro.ready.core.ApplicationEnvironment;

public class BadgeBarTestSuiteAdapterSuitePanel extends BadgeTestProgressBar {
    private final WsdlTestSuite testSuite;

    public BadgeBarTestSuiteAdapterSuitePanel(WsdlTestSuite testSuite) {
        this.testSuite = testSuite;
        setProgressBarState();
    }

    private void setProgressBarState() {
        int pos = 1;
        boolean failed = false;
        getModel().setMaximum(testSuite.getTestCaseCount());
        // Cases with no recorded status are skipped; for statuses FINISHED, none, FAILED, FINISHED
        // the loop stops at the third case with FAILED shown.
        for (TestCase testCase : testSuite.getTestCaseList()) {
            TestRunner.Status lastRunStatus = ApplicationEnvironment.getTestMonitor().getLastRunStatus(testCase);
            if (lastRunStatus == null) {
                continue;
            }
            setFinalStatus(lastRunStatus);
            if (lastRunStatus == TestRunner.Status.FAILED) {
                failed = true;
            }
            setValue(pos);
            if (failed) {
                break;
            }
        }
        // A value still at zero means no case had a recorded status, so the badge is reset;
        // otherwise the bar is shown full.
        if (getValue() == 0) {
            reset();
        } else {
            setValue(getMaximum());
        }
    }
}
