package com.eviware.soapui.impl.multiconfiguration.panels.actions;

import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMultiConfigurationTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

/**
 * Opens the editor of the API item a step calls (the REST method of a REST API Connection step,
 * the operation of the others). The action is enabled while the step's item is in the project;
 * call {@link #release()} when the action is discarded.
 */
public class ShowEditorAction extends AbstractAction {

    private final WsdlTestStep testStep;
    private final PropertyChangeListener stepListener = evt -> updateEnabled();

    public ShowEditorAction(WsdlTestStep testStep) {
        this.testStep = testStep;
        testStep.addPropertyChangeListener(stepListener);
        updateEnabled();
    }

    /**
     * The item the step calls, or null when it is not (or no longer) in the project.
     */
    public ModelItem getTarget() {
        if (testStep instanceof RestMultiConfigurationTestStep restStep) {
            return restStep.getRestMethod();
        }
        if (testStep instanceof ProMultiConfigurationTestStep step) {
            return step.getOperation();
        }
        return null;
    }

    private void updateEnabled() {
        setEnabled(getTarget() != null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ModelItem target = getTarget();
        if (target == null) {
            UISupport.showErrorMessage("The API item that the step [" + testStep.getName() + "] calls is not in the project");
            return;
        }
        UISupport.showDesktopPanel(target);
    }

    public void release() {
        testStep.removePropertyChangeListener(stepListener);
    }
}
