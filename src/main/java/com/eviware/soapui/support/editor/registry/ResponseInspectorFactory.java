package com.eviware.soapui.support.editor.registry;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorInspector;

/**
 * Creates an inspector of the given id for response editors.
 */
public interface ResponseInspectorFactory {

    String getInspectorId();

    /**
     * The inspector for the editor of the model item, or null when the editor gets none.
     */
    EditorInspector<?> createResponseInspector(Editor<?> responseEditor, ModelItem modelItem);
}
