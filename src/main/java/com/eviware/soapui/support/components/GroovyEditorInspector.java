package com.eviware.soapui.support.components;

import com.welvitro.ready.util.ui.LazyInitialization;

/**
 * An inspector holding a Groovy script editor that is created when the inspector is first opened.
 */
public class GroovyEditorInspector extends LazyComponentInspector {

    public GroovyEditorInspector(LazyInitialization<? extends GroovyEditorComponent> editor, String title,
                                 String description) {
        super(editor, title, description, true);
    }
}
