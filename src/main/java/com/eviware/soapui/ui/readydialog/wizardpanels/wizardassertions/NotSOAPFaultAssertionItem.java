package com.eviware.soapui.ui.readydialog.wizardpanels.wizardassertions;

import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import javax.swing.JPanel;

/**
 * Not SOAP Fault assertion: fails when a response is a SOAP fault. It needs no settings.
 */
public class NotSOAPFaultAssertionItem extends CommonAssertionItem {
    private static final String descriptionText = "Fails the test step when the response is a SOAP fault";

    public NotSOAPFaultAssertionItem(String title) {
        super(title, "Not SOAP Fault");
    }

    @Override
    protected void fillContent(JPanel panel) {
        panel.add(SBLabelFactory.createDefaultLabelNoUppercase(descriptionText).build());
    }
}
