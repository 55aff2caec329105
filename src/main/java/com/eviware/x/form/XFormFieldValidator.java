package com.eviware.x.form;

public interface XFormFieldValidator {

    /**
     * Returns the problems found in the field's value, or null (or an empty array) when there are
     * none.
     */
    ValidationMessage[] validateField(XFormField formField);
}
