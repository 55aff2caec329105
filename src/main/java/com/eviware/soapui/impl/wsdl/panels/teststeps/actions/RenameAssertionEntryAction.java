/*
 * Renames the given assertion through the shared rename action, then compares the name before and
 * after to decide whether listeners and the tree must be told. The label reads "Rename Group" or
 * "Rename Assertion" by whether the entry is a group.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionTestStepTree;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.actions.RenameAssertionAction;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Renames the assertion (or group) of an entry of the assertion step, then shows the new name in
 * the tree.
 */
public class RenameAssertionEntryAction extends AbstractAction {
    private final AssertionTestStepTree tree;
    private final AssertionEntry assertionEntry;
    private final WsdlMessageAssertion assertion;

    public RenameAssertionEntryAction(AssertionTestStepTree tree, AssertionEntry assertionEntry, WsdlMessageAssertion assertion) {
        this.tree = tree;
        this.assertionEntry = assertionEntry;
        this.assertion = assertion;
        putValue(NAME, assertionEntry.isGroup() ? "Rename Group" : "Rename Assertion");
        putValue(SHORT_DESCRIPTION, "Renames the selected assertion");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // With no assertion the action does nothing.
        if (assertion == null) {
            return;
        }
        // The name is kept first because the rename call returns nothing here, and the comparison
        // afterwards is the only way to see whether it changed.
        String oldName = assertion.getName();
        new RenameAssertionAction().perform(assertion, null);
        // If the name is unchanged, no change event fires and the tree is not repainted.
        if (!oldName.equals(assertion.getName())) {
            assertionEntry.fireAssertionEntryChanged(assertionEntry);
            tree.repaint();
        }
    }
}
