package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.assertions.SourceAndPropertyDialog;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the source and property dialog for an assertion entry, where the item and the property
 * that the entry asserts are chosen again.
 */
public class ChangeAssertionSourceAndPropertyAction extends AbstractAction {
    private final AssertionEntry assertionEntry;

    public ChangeAssertionSourceAndPropertyAction(AssertionEntry assertionEntry) {
        this.assertionEntry = assertionEntry;
        putValue(NAME, "Change Source and Property");
        putValue(SHORT_DESCRIPTION, "Changes the source and the property that this assertion asserts");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new SourceAndPropertyDialog(assertionEntry).setVisible(true);
    }
}
