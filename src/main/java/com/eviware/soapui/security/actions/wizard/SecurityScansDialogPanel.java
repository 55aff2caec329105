package com.eviware.soapui.security.actions.wizard;

import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

/**
 * Page of the security test wizard that shows the security scans to add to each test step. Both fields are filled in as components by
 * the wizard.
 */
@AForm(
        description = "Security Scans",
        name = "Auto-generate Security Scan",
        helpUrl = "/en/security-tests/security-test-tutorials/your-first-security-test/1--creating-and-running-security-tests.html"
)
public interface SecurityScansDialogPanel {

    /**
     * The constant's value must equal the annotation name, because the form looks the component up
     * by this exact string.
     */
    @AField(name = "###Message_Checks", description = "", type = AField.AFieldType.COMPONENT)
    String MESSAGE = "###Message_Checks";

    @AField(name = "Security Scans", description = "Security scans to add", type = AField.AFieldType.COMPONENT)
    String SECURITY_SCANS = "Security Scans";
}
