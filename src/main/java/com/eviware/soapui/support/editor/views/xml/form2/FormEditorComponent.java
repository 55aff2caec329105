package com.eviware.soapui.support.editor.views.xml.form2;

import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

import java.util.List;

import javax.swing.JComponent;

/**
 * The component of the form view that edits one particle of the form model, nested as the
 * particles are.
 */
public interface FormEditorComponent {

    FormEditorParticle getParticle();

    FormEditorComponent getParent();

    void setFormEditorView(FormEditorView formEditorView);

    FormEditorView getFormEditorView();

    /**
     * The whole component, with its toolbar when it has one.
     */
    JComponent getComponent();

    /**
     * The component without its toolbar.
     */
    JComponent getContentComponent();

    JXToolBar getToolbar();

    boolean requiresToolbar();

    /**
     * Whether the particle holds other particles rather than a single value.
     */
    boolean isComplex();

    boolean hasData();

    void setEnabled(boolean enabled);

    void requestFocus();

    void updateTitle();

    /**
     * Adds the problems of this component and its children to errors; false when there are any.
     */
    boolean validate(List<ComponentValidationError> errors);
}
