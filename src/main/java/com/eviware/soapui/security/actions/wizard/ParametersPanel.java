package com.eviware.soapui.security.actions.wizard;

import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

/**
 * Page of the security test wizard that shows the request parameters the scans put their values into. Both fields are filled in as components by
 * the wizard.
 */
@AForm(
        description = "Parameters",
        name = "Auto-generate Security Scan",
        helpUrl = "/en/security-tests/security-test-tutorials/your-first-security-test/1--creating-and-running-security-tests.html"
)
public interface ParametersPanel {

    /**
     * The constant's value must equal the annotation name, because the form looks the component up
     * by this exact string.
     */
    @AField(name = "###Message_Parameters", description = "", type = AField.AFieldType.COMPONENT)
    String MESSAGE = "###Message_Parameters";

    @AField(name = "Parameters", description = "Parameters to scan", type = AField.AFieldType.COMPONENT)
    String PARAMETERS = "Parameters";
}
