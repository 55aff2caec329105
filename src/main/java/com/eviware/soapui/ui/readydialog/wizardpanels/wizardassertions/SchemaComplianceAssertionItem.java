package com.eviware.soapui.ui.readydialog.wizardpanels.wizardassertions;

import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import javax.swing.JPanel;

/**
 * Schema Compliance assertion: checks each response against the schema of the API definition it
 * was imported from. It needs no settings.
 */
public class SchemaComplianceAssertionItem extends CommonAssertionItem {
    private static final String descriptionText = "Validates the responses against the schema of the API definition";

    public SchemaComplianceAssertionItem(String title) {
        super(title, "Schema Compliance");
    }

    @Override
    protected void fillContent(JPanel panel) {
        panel.add(SBLabelFactory.createDefaultLabelNoUppercase(descriptionText).build());
    }
}
