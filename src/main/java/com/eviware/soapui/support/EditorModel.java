package com.eviware.soapui.support;

/**
 * The text behind a text editor.
 */
public interface EditorModel {
    String getEditorText();

    void setEditorText(String text);
}
