package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * Filters what a panel shows by the result of one assertion, when a filter entry is picked in the
 * filter combo box of that assertion's list item.
 */
public interface AssertionFilterHandler {

    /**
     * @return true if the filter combo box may be shown now, false otherwise
     */
    boolean canShowFilter();

    /**
     * Filters the items of the panel.
     *
     * @param assertion the assertion whose results the items are filtered by
     * @param state the filter entry picked, such as "Show: Passed" or "Show: Failed"
     */
    void filterItems(TestAssertion assertion, String state);
}
