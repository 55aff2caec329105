package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.welvitro.ready.ui.project.BaseTab;

/**
 * The model of the Import API dialog: the action button imports the definition chosen on the
 * active tab into the project.
 */
public class ImportApiDialogModel extends BaseApiDialogModel {

	private static final String DIALOG_NAME = "Import API Definition";
	private static final String ACTION_BUTTON_NAME = "Import API";

	public ImportApiDialogModel(WsdlProject project) {
		super(project, DIALOG_NAME, ACTION_BUTTON_NAME);
	}

	@Override
	protected void selectApi(BaseTab activeTab) {
		activeTab.addApi();
	}
}
