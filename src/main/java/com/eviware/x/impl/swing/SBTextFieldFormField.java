/*
 * Text form field that turns document edits into value-changed events. On each change a document
 * listener updates the accessible name and description. It fires fireValueChanged with the new and
 * old text unless setValue is running. oldValue keeps the last text seen, so each event carries
 * the text from before that edit.
 */
package com.eviware.x.impl.swing;

import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.x.form.XFormTextField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import javax.swing.text.Document;

public class SBTextFieldFormField extends AbstractSwingXFormField<SBTextField> implements XFormTextField {
    /**
     * True only while setValue runs, so changes made by code do not fire events.
     */
    private boolean updating;
    private String oldValue;

    public SBTextFieldFormField() {

        super(TextFieldFactory.createTextField().withStyle(new XFormTextFieldStyle()));


        getComponent().getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                String text = getComponent().getText();
                getComponent().getAccessibleContext().setAccessibleName(getComponent().getName());
                getComponent().getAccessibleContext().setAccessibleDescription(text);

                if (!updating) {
                    fireValueChanged(text, oldValue);
                }

                // Updated even while setValue runs: after setValue("abc"), a user typing "d" fires
                // ("abcd", "abc").
                oldValue = text;
            }
        });
    }

    @Override
    public void setRequired(boolean required, String message) {
        // Also marks the component as required, which relies on the component being a TextField.
        super.setRequired(required, message);
        ((TextField) getComponent()).setRequired(required);
    }

    public void setValue(String value) {
        updating = true;
        // Clears the previous text before the replacement, so the listener records only what
        // setText leaves behind.
        oldValue = null;
        getComponent().setText(value);
        updating = false;
    }

    public String getValue() {
        return getComponent().getText();
    }

    @Override
    public void setWidth(int columns)
    {
        getComponent().setColumns(columns);
    }
}
