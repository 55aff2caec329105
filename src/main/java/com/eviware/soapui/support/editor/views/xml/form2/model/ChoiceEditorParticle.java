package com.eviware.soapui.support.editor.views.xml.form2.model;

/**
 * A particle that is one of several named alternatives.
 */
public interface ChoiceEditorParticle extends FormEditorParticle {

    String[] getAvailableParticleNames();

    String getCurrent();

    FormEditorParticle getCurrentParticle();

    /**
     * Switches to the named alternative and returns its particle.
     */
    FormEditorParticle setCurrent(String current);
}
