package com.eviware.soapui.support.editor.views.xml.form2.model;

/**
 * A particle whose particles follow each other in order.
 */
public interface SequenceEditorParticle extends FormEditorParticle {
}
