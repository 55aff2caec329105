package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.AssertionGroup;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The assertions of an assertion group, in the group's order. When the group reports a change of
 * its configuration the model is brought in line with the group's assertions again.
 */
public class AssertionGroupListModel extends AssertionListModel {

    private final AssertionGroup assertionGroup;
    private final PropertyChangeListener groupListener = new GroupPropertyChangeListener();

    public AssertionGroupListModel(AssertionGroup assertionGroup) {
        super(assertionGroup.getSelectedAssertions());
        this.assertionGroup = assertionGroup;
        assertionGroup.addPropertyChangeListener(groupListener);
    }

    /**
     * A group keeps its assertions in the order of its configuration, which it offers no way to
     * change; assertions inside a group are therefore not moved.
     */
    @Override
    public boolean moveAssertion(TestAssertion testAssertion, int targetIndex) {
        return false;
    }

    @Override
    public void release() {
        assertionGroup.removePropertyChangeListener(groupListener);
    }

    private class GroupPropertyChangeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (TestAssertion.CONFIGURATION_PROPERTY.equals(evt.getPropertyName())) {
                runOnEventThread(() -> synchronizeWith(assertionGroup.getSelectedAssertions()));
            }
        }
    }
}
