package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * The assertions of an assertable, following the assertable as assertions are added, removed,
 * inserted and moved.
 */
public class AssertableItemListModel extends AssertionListModel {

    private final Assertable assertable;
    private final AssertionsListener assertionsListener = new InternalAssertionsListener();

    public AssertableItemListModel(Assertable assertable) {
        super(assertable.getAssertionList());
        this.assertable = assertable;
        assertable.addAssertionsListener(assertionsListener);
    }

    @Override
    public boolean moveAssertion(TestAssertion testAssertion, int targetIndex) {
        int index = assertable.getAssertionList().indexOf(testAssertion);
        if (index == -1 || targetIndex < 0 || targetIndex >= assertable.getAssertionCount()
                || targetIndex == index) {
            return false;
        }
        assertable.moveAssertion(index, targetIndex - index);
        return true;
    }

    @Override
    public void release() {
        assertable.removeAssertionsListener(assertionsListener);
    }

    /**
     * Takes the assertable's changes into the model on the event dispatch thread. The new index of
     * a moved assertion is read when the move is reported, while the assertable still has it.
     */
    private class InternalAssertionsListener implements AssertionsListener {

        @Override
        public void assertionAdded(TestAssertion assertion) {
            runOnEventThread(() -> fireAssertionAdded(assertion));
        }

        @Override
        public void assertionRemoved(TestAssertion assertion) {
            runOnEventThread(() -> fireAssertionRemoved(assertion));
        }

        @Override
        public void assertionMoved(TestAssertion assertion, int ix) {
            int newIndex = assertable.getAssertionList().indexOf(assertion);
            if (newIndex == -1) {
                return;
            }
            runOnEventThread(() -> fireAssertionMoved(assertion, newIndex));
        }

        @Override
        public void assertionInserted(TestAssertion assertion, int ix) {
            runOnEventThread(() -> fireAssertionInserted(assertion, ix));
        }
    }
}
