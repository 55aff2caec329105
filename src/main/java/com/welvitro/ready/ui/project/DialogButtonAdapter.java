package com.welvitro.ready.ui.project;

import com.welvitro.soapui.ui.dialogs.tabbed.DialogButton;

/**
 * A dialog button that does not cancel and is pressed by Enter unless a subclass says it
 * cancels; subclasses give the label.
 */
public abstract class DialogButtonAdapter implements DialogButton {

	@Override
	public boolean isCancel() {
		return false;
	}

	@Override
	public boolean isDefault() {
		return !isCancel();
	}
}
