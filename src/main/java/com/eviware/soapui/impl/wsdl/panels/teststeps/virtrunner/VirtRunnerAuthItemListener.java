package com.eviware.soapui.impl.wsdl.panels.teststeps.virtrunner;

import com.eviware.soapui.impl.wsdl.panels.teststeps.VirtRunnerTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.teststeps.VirtRunnerTestStep;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the authorization profile chosen in the step's editor and reloads the list of virtual
 * services, which the server may show differently to another user.
 */
public class VirtRunnerAuthItemListener implements ItemListener {
    private VirtRunnerTestStep testStep;
    private VirtRunnerTestStepDesktopPanel panel;

    public VirtRunnerAuthItemListener(VirtRunnerTestStep testStep, VirtRunnerTestStepDesktopPanel panel) {
        this.testStep = testStep;
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() != ItemEvent.SELECTED || testStep == null) {
            return;
        }
        testStep.setAuthProfile(String.valueOf(e.getItem()));
        panel.updateVirtsList();
    }

    /**
     * Lets go of the step and the editor once the editor is closed.
     */
    public void release() {
        testStep = null;
        panel = null;
    }
}
