package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the configuration of an entry's assertion; a changed configuration is asserted again at
 * once on the last message the entry saw.
 */
public class ConfigureAssertionEntryAction extends AbstractAction {
    private final AssertionEntry assertionEntry;

    public ConfigureAssertionEntryAction(AssertionEntry assertionEntry) {
        this.assertionEntry = assertionEntry;
        putValue(NAME, "Configure");
        putValue(SHORT_DESCRIPTION, "Configures the selected assertion");
        putValue(SMALL_ICON, ImagePath.themed("/settings.svg"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WsdlMessageAssertion assertion = assertionEntry.getAssertion();
        if (assertion != null && assertion.isConfigurable() && assertion.configure()) {
            assertionEntry.reevalute();
        }
    }
}
