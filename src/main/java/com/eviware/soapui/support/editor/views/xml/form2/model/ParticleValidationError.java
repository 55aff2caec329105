package com.eviware.soapui.support.editor.views.xml.form2.model;

/**
 * A problem with the value of a particle; its text is the message.
 */
public class ParticleValidationError {
    private final FormEditorParticle particle;
    private final String message;

    public ParticleValidationError(FormEditorParticle particle, String message) {
        this.particle = particle;
        this.message = message;
    }

    public FormEditorParticle getParticle() {
        return particle;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
