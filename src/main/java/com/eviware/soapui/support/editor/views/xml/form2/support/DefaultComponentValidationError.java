/*
 * Pairs a particle validation error with the form component where it was found, so a list of
 * errors can show the message and lead back to that component. Subclasses pass a null component
 * for errors about a whole query or request body.
 */
package com.eviware.soapui.support.editor.views.xml.form2.support;

import com.eviware.soapui.support.editor.views.xml.form2.ComponentValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;

/**
 * A particle's validation error as found in a form component; it reads as the error's message.
 */
public class DefaultComponentValidationError implements ComponentValidationError {
    private final ParticleValidationError validationError;
    private final FormEditorComponent editorComponent;

    /**
     * The component may be null; toString reads only the error.
     */
    public DefaultComponentValidationError(ParticleValidationError validationError, FormEditorComponent editorComponent) {
        this.validationError = validationError;
        this.editorComponent = editorComponent;
    }

    public ParticleValidationError getValidationError() {
        return validationError;
    }

    public FormEditorComponent getEditorComponent() {
        return editorComponent;
    }

    @Override
    public String toString() {
        return validationError.getMessage();
    }
}
