package com.eviware.soapui.support.editor.views.xml.form2;

/**
 * A problem found in the form, shown in the form view's error list; selecting it goes to the
 * component it was found in.
 */
public interface ComponentValidationError {

    FormEditorComponent getEditorComponent();
}
