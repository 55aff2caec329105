/*
 * Declares the form for the summary step of automatic security-scan generation: two component
 * fields, a confirmation message and the wizard summary, each keyed by the string constant that
 * its annotation names.
 */
package com.eviware.soapui.security.actions.wizard;

import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

@AForm(
        description = "Summary",
        name = "Auto-generate Security Scans",
        helpUrl = "/en/security-tests/security-test-tutorials/your-first-security-test/1--creating-and-running-security-tests.html"
)
public interface AutomaticConfirmPanel {

    @AField(name = "###Message_Confirm", description = "", type = AField.AFieldType.COMPONENT)
    String MESSAGE = "###Message_Confirm";

    @AField(name = "Summary", description = "Wizard Summary", type = AField.AFieldType.COMPONENT)
    String CONFIRM = "Summary";
}
