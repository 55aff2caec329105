package com.eviware.x.impl.swing;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.textfield.TextFieldStyle;

/**
 * Text field colours for form dialogs: the fields sit on the dialogs' secondary background.
 */
public class XFormTextFieldStyle extends TextFieldStyle {

    @Override
    protected void initColors() {
        super.initColors();
        backgroundColor = GlobalStyles.FormDialog.SECONDARY_BACKGROUND;
    }
}
