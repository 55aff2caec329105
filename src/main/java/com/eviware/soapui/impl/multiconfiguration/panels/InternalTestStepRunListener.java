package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.impl.multiconfiguration.TestStepResultListener;
import com.eviware.soapui.model.testsuite.TestStepResult;

import javax.swing.SwingUtilities;

/**
 * Writes the messages of each run of the step into the log of its editor; after
 * {@link #release()} the runs are no longer logged.
 */
class InternalTestStepRunListener implements TestStepResultListener {

    private volatile MultiConfigurationTestStepDesktopPanel panel;

    InternalTestStepRunListener(MultiConfigurationTestStepDesktopPanel panel) {
        this.panel = panel;
    }

    @Override
    public void afterTestStepRun(TestStepResult result) {
        MultiConfigurationTestStepDesktopPanel target = panel;
        if (target == null || result == null) {
            return;
        }
        SwingUtilities.invokeLater(() -> target.logMessagesFromResult(result));
    }

    void release() {
        panel = null;
    }
}
