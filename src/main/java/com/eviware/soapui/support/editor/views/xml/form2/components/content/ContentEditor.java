package com.eviware.soapui.support.editor.views.xml.form2.components.content;

import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;

/**
 * The input of a form field's text content. Edits are passed to its content value listeners; an
 * invalid value is shown on the error background.
 */
public interface ContentEditor {
    Color ERROR_COLOR = new Color(255, 204, 204);
    Color BACKGROUND_COLOR = GlobalStyles.TextField.ENABLED_COLOR;

    String getFieldValue();

    void setFieldValue(String value);

    void addContentValueListener(ContentValueListener listener);

    void removeContentValueListener(ContentValueListener listener);

    /**
     * Marks the value invalid, with the tooltip telling why, or valid again.
     */
    void setInvalid(boolean invalid, String tooltip);

    void release();
}
