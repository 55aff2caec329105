package com.eviware.soapui.support.editor.views.xml.form2;

import com.eviware.soapui.model.testsuite.TestPropertyListener;

/**
 * Keeps a form view in step with the properties of the request it edits: a property added,
 * removed, renamed or moved rebuilds the form, and a changed value is put into its field.
 */
public class FormViewRebuilder implements TestPropertyListener {
    private final FormEditorView formView;

    public FormViewRebuilder(FormEditorView formView) {
        this.formView = formView;
    }

    public void propertyAdded(String name) {
        formView.rebuildEditor();
    }

    public void propertyRemoved(String name) {
        formView.rebuildEditor();
    }

    public void propertyRenamed(String oldName, String newName) {
        formView.rebuildEditor();
    }

    public void propertyValueChanged(String name, String oldValue, String newValue) {
        formView.parameterValueChanged(name, newValue);
    }

    public void propertyMoved(String name, int oldIndex, int newIndex) {
        formView.rebuildEditor();
    }
}
