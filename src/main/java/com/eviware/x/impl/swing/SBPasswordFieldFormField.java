/*
 * Password form field that masks what is typed and uses a secondary background. The tooltip is
 * taken from the description, setWidth sets the column count, and getValue builds a new String
 * from the field's text.
 */
package com.eviware.x.impl.swing;

import com.eviware.x.form.XFormTextField;
import com.welvitro.ready.ui.components.designkit.textfield.SBPasswordField;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

public class SBPasswordFieldFormField extends AbstractSwingXFormField<SBPasswordField> implements XFormTextField {
    public SBPasswordFieldFormField (String description) {
        // Starts at 15 columns, with the typed characters hidden.
        super(TextFieldFactory.createPasswordField(15).withHidePassword(true));
        getComponent().setBackground(GlobalStyles.FormDialog.SECONDARY_BACKGROUND);
        getComponent().setToolTipText(description);
    }

    /**
     * Only delegates to the superclass; the component itself is not marked as required.
     */
    @Override
    public void setRequired( boolean required, String message ) {
        super.setRequired( required, message );
    }

    @Override
    public void setValue(String value) {
        getComponent().setText(value);
    }

    @Override
    public String getValue() {
        return new String( getComponent().getText() );
    }

    @Override
    public void setWidth(int columns) {
        getComponent().setColumns(columns);
    }
}
