/*
 * Variant of FileTextField that picks a directory rather than a file. It swaps the icon button for
 * a small secondary "Browse" text button and opens a directory dialog, then writes the folder's
 * canonical path into the text field. File type and extension map are passed as null because only
 * the title is used by the directory dialog call.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;

import java.io.File;
import java.io.IOException;

import javax.swing.JButton;

public class FolderTextField  extends FileTextField {
	private static final MessageSupport messages = MessageSupport.getMessages( FolderTextField.class);
	private static final String BASE_PANEL_NAME = "FolderFieldPanel";
	private static final String BROWSE_BUTTON_TEXT = "Browse";

	public FolderTextField(String title, String hintText) {
		super(title, null, hintText, null);
		// Replaces the panel name that the superclass constructor set.
		setName(BASE_PANEL_NAME);
	}

	@Override
	protected JButton buildBrowseButton() {
		// Runs from the superclass constructor, before any field of this class is initialised.
		return SBButtonBuilder.createSecondaryButton().setText(BROWSE_BUTTON_TEXT).setSize(ButtonSize.EXTRA_SMALL).build();
	}

	@Override
	protected void browseButtonAction() {
		// A null return means no folder was chosen; an IOException from getCanonicalPath also
		// leaves the text unchanged.
		File file = UISupport.getFileDialogs().openDirectory(null, title, null);
		if (file != null) {
			try {
				textField.setText(file.getCanonicalPath());
			} catch (IOException ignored) {
			}
		}
	}
}
