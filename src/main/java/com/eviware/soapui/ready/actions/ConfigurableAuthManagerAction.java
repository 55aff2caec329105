package com.eviware.soapui.ready.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;

/**
 * The Auth Manager opened from a place that knows what to show: it opens on the Auth Manager tab
 * with the given auth profile holder (e.g. a service of the environment) and profile selected.
 */
public class ConfigurableAuthManagerAction extends AuthManagerAction {

	private String holderNameToSelect;
	private String profileNameToSelect;

	public void setHolderNameToSelect(String holderNameToSelect) {
		this.holderNameToSelect = holderNameToSelect;
	}

	public void setProfileNameToSelect(String profileNameToSelect) {
		this.profileNameToSelect = profileNameToSelect;
	}

	/**
	 * Opens the Auth Manager of the project with the holder and profile set before.
	 */
	public void perform(WsdlProject project, Object param) {
		if (!(project instanceof WsdlProjectPro projectPro)) {
			UISupport.showErrorMessage("The Auth Manager is not available for the project [" + project.getName() + "]");
			return;
		}
		AuthManagerActionParams params = new AuthManagerActionParams();
		params.setTabIdxToOpen(TAB_IDX_AUTH_MANAGER);
		params.setHolderNameToSelect(holderNameToSelect);
		params.setProfileNameToSelect(profileNameToSelect);
		super.perform(projectPro, params);
	}
}
