/*
 * Receives each new text of a content editor, together with the editor that changed.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content;

public interface ContentValueListener {

    void contentValueChanged(ContentEditor editor, String content);
}
