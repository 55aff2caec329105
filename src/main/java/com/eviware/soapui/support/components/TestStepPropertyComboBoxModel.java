/*
 * Exposes one test step's property names as combo box entries, read afresh from the step on each
 * call. A listener on the current step fires a whole-list change whenever a property is added,
 * removed or renamed. setTestStep moves that listener from the old step to the new one, and
 * release detaches it from the current step.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.model.support.TestPropertyListenerAdapter;
import com.eviware.soapui.model.testsuite.TestStep;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The property names of a test step, kept up to date as properties change. The step may be
 * replaced, or be null for no properties. Call release when done.
 */
public class TestStepPropertyComboBoxModel extends AbstractListModel<String> implements ComboBoxModel<String> {
    private final InternalTestPropertyListener propertyListener = new InternalTestPropertyListener();
    private TestStep testStep;
    private Object selectedItem;

    public TestStepPropertyComboBoxModel(TestStep testStep) {
        setTestStep(testStep);
    }

    public void setTestStep(TestStep testStep) {
        // Detaches the listener from the old step first, so a replaced step no longer triggers
        // events. In the constructor the step is still null, so nothing is removed.
        release();
        this.testStep = testStep;
        if (testStep != null) {
            testStep.addTestPropertyListener(propertyListener);
        }
        // Tells the view to read everything again, since the new step may have an entirely
        // different list.
        fireContentsChanged(this, -1, -1);
    }

    public int getSize() {
        // A null step counts as an empty list.
        return testStep == null ? 0 : testStep.getPropertyNames().length;
    }

    public String getElementAt(int index) {
        return testStep.getPropertyNames()[index];
    }

    public void setSelectedItem(Object item) {
        selectedItem = item;
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public void release() {
        if (testStep != null) {
            testStep.removeTestPropertyListener(propertyListener);
        }
    }

    private class InternalTestPropertyListener extends TestPropertyListenerAdapter {

        @Override
        public void propertyAdded(String name) {
            // Names are not cached, so every property change is reported as a whole-list change
            // rather than by index.
            fireContentsChanged(TestStepPropertyComboBoxModel.this, -1, -1);
        }

        @Override
        public void propertyRemoved(String name) {
            fireContentsChanged(TestStepPropertyComboBoxModel.this, -1, -1);
        }

        @Override
        public void propertyRenamed(String oldName, String newName) {
            fireContentsChanged(TestStepPropertyComboBoxModel.this, -1, -1);
        }
    }
}
