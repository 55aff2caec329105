/*
 * Builds a label once in the constructor from the particle's text; setEnabled only greys it out,
 * and hasData reports nothing to save.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import javax.swing.JComponent;

/**
 * Shows a message particle's text across the form, without a field label.
 */
public class MessageEditorComponent extends AbstractEditorComponent<FormEditorParticle> {
    private final JComponent label;

    public MessageEditorComponent(FormEditorParticle particle, FormEditorComponent parent) {
        // No factory is passed, since this component builds no child editors.
        super(particle, parent, null);
        String description = particle.getDescription();
        // The html wrapper lets the label wrap long text; when the particle has no description,
        // its name is shown instead.
        label = SBLabelFactory.createDefaultLabel("<html>" + (description == null ? particle.getName() : description) + "</html>").build();
    }

    @Override
    public JComponent getComponent() {
        return label;
    }

    @Override
    public void setEnabled(boolean enabled) {
        label.setEnabled(enabled);
    }

    /**
     * A message holds no value.
     */
    @Override
    public boolean hasData() {
        return false;
    }
}
