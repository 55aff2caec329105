package com.eviware.soapui.support.editor.registry;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;

/**
 * Creates a view of the given id for request editors.
 */
public interface RequestEditorViewFactory {

    String getViewId();

    /**
     * The view for the editor of the model item, or null when the editor gets none.
     */
    EditorView<?> createRequestEditorView(Editor<?> editor, ModelItem modelItem);
}
