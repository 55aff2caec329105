package com.eviware.soapui.ui.readydialog;

import com.eviware.soapui.support.UISupport;
import com.eviware.x.impl.swing.FileExtensionHelper;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

/**
 * Lets the user browse for an Excel or CSV data file and puts its path into the given field.
 */
public class SelectFileAction extends AbstractAction {
	private final SBTextField filePathField;

	public SelectFileAction(SBTextField filePathField) {
		super("Browse...");
		this.filePathField = filePathField;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		File file = UISupport.getFileDialogs().openFile(this, "Select File", FileExtensionHelper.getExcelAndСsvFileFilterExtensions(),
				FileExtensionHelper.getExcelAndCSVFileFilterName(), null);
		// A cancelled dialog keeps the current path.
		if (file != null) {
			filePathField.setText(file.getAbsolutePath());
		}
	}
}
