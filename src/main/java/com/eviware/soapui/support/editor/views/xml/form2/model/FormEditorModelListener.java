/*
 * Receives a model's notices: particles rebuilt, or one particle changed.
 */
package com.eviware.soapui.support.editor.views.xml.form2.model;

public interface FormEditorModelListener {

    /**
     * The particles were rebuilt.
     */
    void modelChanged();

    void particleChanged(FormEditorParticle particle);
}
