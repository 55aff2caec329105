/*
 * Wraps a JSON schema validation message as a particle validation error: the message text becomes
 * the error's text, and the whole message object stays available through getValidationMessage.
 */
package com.eviware.soapui.support.editor.views.xml.form2.rest;

import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;
import com.networknt.schema.ValidationMessage;

/**
 * A JSON schema validation message about a request body.
 */
public class JsonParticleValidationError extends ParticleValidationError {
    private final ValidationMessage validationMessage;

    /**
     * The message text is copied once, here.
     */
    public JsonParticleValidationError(FormEditorParticle particle, ValidationMessage validationMessage) {
        super(particle, validationMessage.getMessage());
        this.validationMessage = validationMessage;
    }

    public ValidationMessage getValidationMessage() {
        return validationMessage;
    }
}
