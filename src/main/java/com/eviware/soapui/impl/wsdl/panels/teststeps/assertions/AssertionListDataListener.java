package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.List;

/**
 * Told when the assertions of an AssertionListModel change. Every call comes on the event dispatch
 * thread, after the model already holds the change.
 */
public interface AssertionListDataListener {

    /**
     * An assertion was added at the end of the model.
     */
    void assertionAdded(TestAssertion testAssertion);

    /**
     * An assertion was removed from the model.
     */
    void assertionRemoved(TestAssertion testAssertion);

    /**
     * An assertion was moved in the model.
     *
     * @param testAssertion the moved assertion, now at its new index
     * @param offset the number of places it moved; negative when it moved up
     */
    void assertionMoved(TestAssertion testAssertion, int offset);

    /**
     * An assertion was inserted at a given index of the model.
     */
    void assertionInserted(TestAssertion testAssertion, int index);

    /**
     * Several assertions were added at the end of the model, in this order. The list is never empty.
     */
    void assertionsAdded(List<TestAssertion> testAssertions);

    /**
     * Several assertions were removed from the model. The list is never empty.
     */
    void assertionsRemoved(List<TestAssertion> testAssertions);
}
