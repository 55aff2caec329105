package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.views.xml.form2.ComponentValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SequenceEditorParticle;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Editor for a sequence: the editors of its particles one below the other. A nested sequence gets
 * a collapsible toolbar; the root sequence is shown without one. When nodes are not expanded, the
 * particles' editors are built the first time the content is shown.
 */
public class SequenceEditorComponent extends AbstractEditorComponent<SequenceEditorParticle> {
    private final List<FormEditorComponent> subComponents = new ArrayList<>();
    private final List<FormEditorParticle> hiddenParticles = new ArrayList<>();
    private JPanel contentPanel;
    private SimpleForm form;

    public SequenceEditorComponent(SequenceEditorParticle particle, FormEditorComponent parent, EditorComponentFactory factory) {
        super(particle, parent, factory);
        init();
    }

    private void init() {
        contentPanel = createContentPanel();
        form = startForm();
        if (getParent() != null) {
            contentPanel.add(buildToolbar(true), BorderLayout.NORTH);
        }

        FormEditorParticle[] particles = getParticle().getParticles();
        for (FormEditorParticle particle : particles == null ? new FormEditorParticle[0] : particles) {
            if (getParent() == null || shouldExpandNodes()) {
                addEditor(particle);
            } else {
                hiddenParticles.add(particle);
            }
        }

        contentPanel.add(form.getPanel(), BorderLayout.CENTER);
        if (getParent() != null && subComponents.isEmpty()) {
            hideContent();
        }
    }

    private void addEditor(FormEditorParticle particle) {
        FormEditorComponent editorComponent = getFactory().buildEditorComponent(particle, this);
        if (editorComponent != null && isVisibleForViewType(editorComponent)) {
            subComponents.add(editorComponent);
            addEditorToForm(form, editorComponent, false);
        }
    }

    public List<FormEditorComponent> getSubComponents() {
        return subComponents;
    }

    @Override
    public void showContent() {
        // Deferred particles are built once; the list is then cleared so no editor is added twice.
        if (!hiddenParticles.isEmpty()) {
            for (FormEditorParticle particle : hiddenParticles) {
                addEditor(particle);
            }
            hiddenParticles.clear();
        }
        super.showContent();
    }

    @Override
    public JComponent getContentComponent() {
        return form == null ? null : form.getPanel();
    }

    @Override
    public JComponent getComponent() {
        return contentPanel;
    }

    @Override
    public void setEnabled(boolean enabled) {
        for (FormEditorComponent component : subComponents) {
            component.setEnabled(enabled);
        }
    }

    @Override
    public boolean hasData() {
        for (FormEditorComponent component : subComponents) {
            if (component.hasData()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every sub-editor is validated, so all their errors are collected, not just the first.
     */
    @Override
    public boolean validate(List<ComponentValidationError> errors) {
        boolean valid = true;
        for (FormEditorComponent component : subComponents) {
            valid &= component.validate(errors);
        }
        return valid;
    }
}
