package com.eviware.soapui.impl.multiconfiguration.panels;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.textfield.TextFieldStyle;

/**
 * Text field colours of the connection settings: the fields sit on the dialog's background, as
 * the settings' property tables do.
 */
public class ConnectionSettingsTextFieldStyle extends TextFieldStyle {

    @Override
    protected void initColors() {
        super.initColors();
        backgroundColor = GlobalStyles.Dialog.DIALOG_BACKGROUND_COLOR;
    }
}
