package com.eviware.soapui.support.editor.views.xml.form2.model;

/**
 * A content particle holding a list of values, at most getMaxValues of them.
 */
public interface MultipleContentEditorParticle extends ContentEditorParticle {

    int getValueCount();

    String getValueAt(int index);

    void setValueAt(int index, String value);

    void addValue(String value);

    void removeValueAt(int index);

    int getMaxValues();
}
