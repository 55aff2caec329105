package com.eviware.soapui.support.editor.views.xml.form2.model;

import java.io.PrintWriter;
import java.util.List;

/**
 * One part of the form model: a container, a repeated sequence, a choice, a value, a label or a
 * message; the type says which of these interfaces the particle implements.
 */
public interface FormEditorParticle {

    enum Type {
        CONTAINER, SEQUENCE, CHOICE, CONTENT, LABEL, MESSAGE
    }

    String getName();

    String getTypeName();

    String getDescription();

    Type getType();

    boolean isRequired();

    FormEditorParticle getParent();

    FormEditorModel getEditorModel();

    /**
     * Whether the given particle holds other particles rather than a single value.
     */
    boolean isComplex(FormEditorParticle particle);

    FormEditorParticle[] getParticles();

    /**
     * Adds the problems of the particle's value to result; false when there are any.
     */
    boolean validate(List<ParticleValidationError> result);

    /**
     * Writes pending changes into the model's document before it is saved.
     */
    void beforeSave();

    /**
     * Writes the particle tree, indented, for inspection.
     */
    void dump(PrintWriter writer, String indent);

    void release();
}
