/*
 * Validator that reports the message given to the constructor against a field whose value is null
 * or only whitespace.
 */
package com.eviware.x.form.validators;

import com.eviware.x.form.ValidationMessage;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldValidator;

/**
 * Fails a field whose value is null or blank.
 */
public class RequiredValidator implements XFormFieldValidator {
    private final String message;

    public RequiredValidator(String message) {
        this.message = message;
    }

    public ValidationMessage[] validateField(XFormField formField) {
        String value = formField.getValue();
        if (value == null || value.trim().length() == 0) {
            return new ValidationMessage[]{new ValidationMessage(message, formField)};
        }
        // Passing returns null rather than an empty array, which validate treats as no problems.
        return null;
    }
}
