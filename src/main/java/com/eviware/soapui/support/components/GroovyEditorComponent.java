/*
 * Wraps a GroovyEditor for the given model in a BorderLayout panel. When a help URL is given, it
 * puts a toolbar above the editor with the help button at its right end. Enabling and releasing
 * the panel are passed on to the editor.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditorModel;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;

/**
 * A Groovy script editor for the script of the given model, with a help button above it when a
 * help page is given.
 */
public class GroovyEditorComponent extends SBPanel {
    private final GroovyEditor editor;

    public GroovyEditorComponent(GroovyEditorModel editorModel, String helpUrl) {
        super(new BorderLayout());
        editor = new GroovyEditor(editorModel);
        if (helpUrl != null) {
            JXToolBar toolbar = new JXToolBar();
            // The glue before the button pushes it to the right end of the toolbar.
            toolbar.addGlue();
            toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction(helpUrl)));
            add(toolbar, BorderLayout.NORTH);
        }
        add(editor, BorderLayout.CENTER);
    }

    public GroovyEditor getEditor() {
        return editor;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A container's setEnabled does not reach its children, so the editor is set explicitly.
        editor.setEnabled(enabled);
    }

    public void release() {
        editor.release();
    }
}
