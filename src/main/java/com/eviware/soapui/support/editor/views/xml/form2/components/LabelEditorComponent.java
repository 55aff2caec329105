package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import javax.swing.JComponent;

/**
 * Shows a particle that holds no value, such as an excluded type, as a label: its type name, with
 * its description as tooltip.
 */
public class LabelEditorComponent extends AbstractEditorComponent<FormEditorParticle> {
    private final JComponent label;

    public LabelEditorComponent(FormEditorParticle particle, FormEditorComponent parent) {
        super(particle, parent, null);
        String typeName = particle.getTypeName();
        label = SBLabelFactory.createDefaultLabel(typeName == null ? "" : typeName).build();
        label.setToolTipText(particle.getDescription());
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
     * A label holds no value.
     */
    @Override
    public boolean hasData() {
        return false;
    }
}
