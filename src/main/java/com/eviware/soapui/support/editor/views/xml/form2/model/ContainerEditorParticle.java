package com.eviware.soapui.support.editor.views.xml.form2.model;

/**
 * A particle holding between getMinOccurs and getMaxOccurs occurrences of its content.
 */
public interface ContainerEditorParticle extends FormEditorParticle {

    int getCount();

    FormEditorParticle get(int index);

    /**
     * The position of the occurrence, or -1 when the particle is no occurrence of this container.
     */
    int indexOf(FormEditorParticle particle);

    int getMinOccurs();

    int getMaxOccurs();

    /**
     * Adds an occurrence and returns it.
     */
    FormEditorParticle addNew();

    /**
     * False when the particle is no occurrence of this container.
     */
    boolean remove(FormEditorParticle particle);

    void removeAll();
}
