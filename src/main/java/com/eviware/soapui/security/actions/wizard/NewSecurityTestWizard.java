/*
 * Declares the automatic security-scan wizard as an annotated form whose four pages are named in
 * sequence: scans, parameters, assertions and confirmation; the null constants only carry the page
 * annotations and panel types.
 */
package com.eviware.soapui.security.actions.wizard;

import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.APage;

@AForm(
        description = "Wizard for generating security tests",
        name = "Auto-generate Security Scan",
        helpUrl = "/en/security-tests/security-test-tutorials/your-first-security-test/1--creating-and-running-security-tests.html"
)
public interface NewSecurityTestWizard {

    @APage( name="1. Security Scans")
    SecurityScansDialogPanel CHECKS = null;

    @APage( name="2. Parameters")
    ParametersPanel PARAMETERS = null;

    @APage( name="3. Assertions")
    AssertionsPanel ASSERTIONS = null;

    @APage( name="4. Confirm")
    ConfirmPanel CONFIRMATION = null;

}
