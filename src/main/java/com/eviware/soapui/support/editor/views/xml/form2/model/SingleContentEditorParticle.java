/*
 * A content particle with one text value, read and set whole.
 */
package com.eviware.soapui.support.editor.views.xml.form2.model;

public interface SingleContentEditorParticle extends ContentEditorParticle {

    String getValue();

    void setValue(String value);
}
