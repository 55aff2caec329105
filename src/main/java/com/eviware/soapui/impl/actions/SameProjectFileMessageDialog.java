package com.eviware.soapui.impl.actions;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

/**
 * Tells the user that the project file or folder just imported is the one of a project already in
 * the workspace, so nothing new was added.
 */
public class SameProjectFileMessageDialog {

	private static final MessageSupport messages = MessageSupport.getMessages(SameProjectFileMessageDialog.class);

	private SameProjectFileMessageDialog() {
	}

	public static void show(boolean composite) {
		String message = composite ? messages.get("SameProjectFileMessageDialog.Message.Composite")
				: messages.get("SameProjectFileMessageDialog.Message.File");
		UISupport.showInfoMessage(message, messages.get("SameProjectFileMessageDialog.Title"));
	}
}
