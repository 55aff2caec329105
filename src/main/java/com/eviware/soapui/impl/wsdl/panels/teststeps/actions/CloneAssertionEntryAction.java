package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.assertions.GroupAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Copies an assertion entry, under a unique name the user gives, next to the original: in the
 * same group, or in the step itself for an entry that is in no group. Starts disabled.
 */
public class CloneAssertionEntryAction extends AbstractAction {
    private final AssertionEntry assertionEntry;

    public CloneAssertionEntryAction(AssertionEntry assertionEntry) {
        this.assertionEntry = assertionEntry;
        putValue(NAME, "Clone Assertion");
        putValue(SHORT_DESCRIPTION, "Clones the selected assertion");
        putValue(SMALL_ICON, ImagePath.themed("/clone.svg"));
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AssertionEntry parent = assertionEntry.getParent();
        AssertionEntry clone = assertionEntry.cloneEntry();
        if (clone == null) {
            return;
        }
        if (parent == null) {
            assertionEntry.getAssertionTestStep().addAssertionEntry(clone);
        } else {
            ((GroupAssertion) parent.getAssertion()).addAssertionEntry(clone, parent);
        }
    }
}
