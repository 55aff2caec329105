package com.eviware.soapui.security.actions.wizard;

import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

/**
 * Page of the security test wizard that shows a summary of what the wizard adds, shown before the security test is created. Both fields are filled in as components by
 * the wizard.
 */
@AForm(
        description = "Confirm",
        name = "Auto-generate Security Scan",
        helpUrl = "/en/security-tests/security-test-tutorials/your-first-security-test/1--creating-and-running-security-tests.html"
)
public interface ConfirmPanel {

    /**
     * The constant's value must equal the annotation name, because the form looks the component up
     * by this exact string.
     */
    @AField(name = "###Message_Confirm", description = "", type = AField.AFieldType.COMPONENT)
    String MESSAGE = "###Message_Confirm";

    @AField(name = "Summary", description = "Wizard Summary", type = AField.AFieldType.COMPONENT)
    String CONFIRM = "Summary";
}
