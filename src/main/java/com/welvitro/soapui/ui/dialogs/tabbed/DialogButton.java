package com.welvitro.soapui.ui.dialogs.tabbed;

/**
 * A button of a tabbed dialog: its label, whether it cancels the dialog, and whether Enter
 * presses it.
 */
public interface DialogButton {

    boolean isCancel();

    boolean isDefault();

    String getLabel();
}
