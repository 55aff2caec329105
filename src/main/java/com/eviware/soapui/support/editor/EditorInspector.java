package com.eviware.soapui.support.editor;

import com.eviware.soapui.support.components.Inspector;

/**
 * An inspector of an Editor. It is told which editor it belongs to, and may be shown for some
 * views only; a change of that is announced as VISIBLE_PROPERTY.
 */
public interface EditorInspector<T extends EditorDocument> extends Inspector {
    String VISIBLE_PROPERTY = "visible";

    void init(Editor<T> editor);

    Editor<T> getEditor();

    boolean isEnabledFor(EditorView<T> view);
}
