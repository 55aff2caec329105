/*
 * Exposes a test case's step names as combo box entries, reading them live from the test case
 * instead of keeping a copy. A listener on the owning test suite turns step additions, removals
 * and moves into list events so the combo box redraws. release unregisters that listener from the
 * suite.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.TestStep;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The names of the steps of a test case, kept up to date as steps are added, removed or moved.
 * Call release when done.
 */
public class TestStepComboBoxModel extends AbstractListModel<String> implements ComboBoxModel<String> {
    private final WsdlTestCase testCase;
    private final InternalTestSuiteListener testSuiteListener = new InternalTestSuiteListener();
    /**
     * The selection is kept apart from the step list and is not checked against the step names.
     */
    private Object selectedItem;

    public TestStepComboBoxModel(WsdlTestCase testCase) {
        this.testCase = testCase;
        testCase.getTestSuite().addTestSuiteListener(testSuiteListener);
    }

    public int getSize() {
        return testCase.getTestStepCount();
    }

    public String getElementAt(int index) {
        return testCase.getTestStepAt(index).getName();
    }

    public void setSelectedItem(Object item) {
        selectedItem = item;
        // The -1, -1 range marks a change not tied to any entries, which combo boxes take as a
        // selection change.
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem() {
        return selectedItem;
    }

    public void release() {
        testCase.getTestSuite().removeTestSuiteListener(testSuiteListener);
    }

    private class InternalTestSuiteListener extends TestSuiteListenerAdapter {

        @Override
        public void testStepAdded(TestStep testStep, int index) {
            // The suite reports steps of all its test cases, so only events for this model's test
            // case are passed on.
            if (testStep.getTestCase() == testCase) {
                fireIntervalAdded(TestStepComboBoxModel.this, index, index);
            }
        }

        @Override
        public void testStepRemoved(TestStep testStep, int index) {
            if (testStep.getTestCase() == testCase) {
                fireIntervalRemoved(TestStepComboBoxModel.this, index, index);
            }
        }

        @Override
        public void testStepMoved(TestStep testStep, int index, int offset) {
            if (testStep.getTestCase() == testCase) {
                // A move shifts the positions of several steps, so the whole range is reported as
                // changed.
                fireContentsChanged(TestStepComboBoxModel.this, 0, getSize() - 1);
            }
        }
    }
}
