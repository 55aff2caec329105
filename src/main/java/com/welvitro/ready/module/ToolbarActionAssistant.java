package com.welvitro.ready.module;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;

/**
 * Shows the dialogs of toolbar actions over the main window.
 */
public class ToolbarActionAssistant {

    public void showDialog(ReadyApiBaseDialog dialog) {
        UISupport.showDialog(dialog);
    }
}
