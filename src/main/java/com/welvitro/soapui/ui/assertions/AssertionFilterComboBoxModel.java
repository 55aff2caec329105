package com.welvitro.soapui.ui.assertions;

import com.eviware.soapui.impl.wsdl.panels.teststeps.assertions.AssertionListItem;

import javax.swing.DefaultComboBoxModel;

/**
 * The entries of the assertion filter: all results, passed ones or failed ones. The combo box is
 * shared by the items of an assertion list, and the model remembers the item showing it.
 */
public class AssertionFilterComboBoxModel extends DefaultComboBoxModel<String> {
    public static final String SHOW_ALL = "Show: All";
    public static final String SHOW_PASSED = "Show: Passed";
    public static final String SHOW_FAILED = "Show: Failed";

    private AssertionListItem<?> assertionListItem;

    public AssertionFilterComboBoxModel() {
        super(new String[] {SHOW_ALL, SHOW_PASSED, SHOW_FAILED});
    }

    public AssertionListItem<?> getAssertionListItem() {
        return assertionListItem;
    }

    public void setAssertionListItem(AssertionListItem<?> assertionListItem) {
        this.assertionListItem = assertionListItem;
    }
}
