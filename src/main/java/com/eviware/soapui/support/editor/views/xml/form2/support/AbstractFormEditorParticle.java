package com.eviware.soapui.support.editor.views.xml.form2.support;

import com.eviware.soapui.support.editor.views.xml.form2.model.ChoiceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;

import java.io.PrintWriter;
import java.util.List;

/**
 * Base of the form particles: name, description, type and parent, with validation, saving,
 * dumping and release passed on to the children. The editor model is the parent's unless one is
 * set, as the root particle of a model has it set.
 */
public abstract class AbstractFormEditorParticle implements FormEditorParticle {
    private final String name;
    private final String description;
    private final FormEditorParticle parent;
    private final Type type;
    private FormEditorModel editorModel;

    protected AbstractFormEditorParticle(String name, String description, FormEditorParticle parent, Type type) {
        this.name = name;
        this.description = description;
        this.parent = parent;
        this.type = type;
    }

    /**
     * The children of the particle, in order.
     */
    protected abstract FormEditorParticle[] getChildren();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getTypeName() {
        return null;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public FormEditorParticle getParent() {
        return parent;
    }

    @Override
    public FormEditorModel getEditorModel() {
        if (editorModel != null) {
            return editorModel;
        }
        return parent == null ? null : parent.getEditorModel();
    }

    protected void setEditorModel(FormEditorModel editorModel) {
        this.editorModel = editorModel;
    }

    /**
     * Particles that hold other particles, rather than a value, a label or a message.
     */
    @Override
    public boolean isComplex(FormEditorParticle particle) {
        Type particleType = particle.getType();
        return particleType == Type.CONTAINER || particleType == Type.SEQUENCE || particleType == Type.CHOICE;
    }

    /**
     * The children; for a choice that keeps no children of its own, its current alternative.
     */
    @Override
    public FormEditorParticle[] getParticles() {
        FormEditorParticle[] children = getChildren();
        if (children.length == 0 && this instanceof ChoiceEditorParticle choice && choice.getCurrentParticle() != null) {
            return new FormEditorParticle[]{choice.getCurrentParticle()};
        }
        return children;
    }

    @Override
    public boolean validate(List<ParticleValidationError> result) {
        boolean valid = true;
        for (FormEditorParticle child : getChildren()) {
            if (child != null && !child.validate(result)) {
                valid = false;
            }
        }
        return valid;
    }

    @Override
    public void beforeSave() {
        for (FormEditorParticle child : getChildren()) {
            if (child != null) {
                child.beforeSave();
            }
        }
    }

    @Override
    public void dump(PrintWriter writer, String indent) {
        writer.println(indent + getType() + " [" + getName() + "]" + (getTypeName() == null ? "" : " of " + getTypeName()));
        for (FormEditorParticle child : getChildren()) {
            if (child != null) {
                child.dump(writer, indent + "  ");
            }
        }
    }

    @Override
    public void release() {
        for (FormEditorParticle child : getChildren()) {
            if (child != null) {
                child.release();
            }
        }
    }
}
