package com.eviware.soapui.security.actions.wizard;

import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

/**
 * Page of the security test wizard that shows the assertions that check the responses of the scans. Both fields are filled in as components by
 * the wizard.
 */
@AForm(
        description = "Assertions",
        name = "Auto-generate Security Scan",
        helpUrl = "/en/security-tests/security-test-tutorials/your-first-security-test/1--creating-and-running-security-tests.html"
)
public interface AssertionsPanel {

    /**
     * The constant's value must equal the annotation name, because the form looks the component up
     * by this exact string.
     */
    @AField(name = "###Message_Assertions", description = "", type = AField.AFieldType.COMPONENT)
    String MESSAGE = "###Message_Assertions";

    @AField(name = "Assertions", description = "Assertions of the scans", type = AField.AFieldType.COMPONENT)
    String ASSERTIONS = "Assertions";
}
