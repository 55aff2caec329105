package com.eviware.soapui.ready.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;

/**
 * The Auth Manager dialog opened on a chosen holder and profile: callers set the names to select
 * and then perform the action, which opens the Auth Manager tab with the holder (such as an
 * environment service) and the profile selected. The names are used for one opening only.
 */
public class ConfigurableAuthManagerAction extends AuthManagerAction {

    private String holderNameToSelect;
    private String profileNameToSelect;

    public ConfigurableAuthManagerAction() {
        super();
    }

    public void setHolderNameToSelect(String holderNameToSelect) {
        this.holderNameToSelect = holderNameToSelect;
    }

    public void setProfileNameToSelect(String profileNameToSelect) {
        this.profileNameToSelect = profileNameToSelect;
    }

    @Override
    public void perform(WsdlProjectPro project, Object param) {
        if (param instanceof AuthManagerActionParams) {
            super.perform(project, param);
            return;
        }
        AuthManagerActionParams params = new AuthManagerActionParams();
        params.setTabIdxToOpen(TAB_IDX_AUTH_MANAGER);
        params.setHolderNameToSelect(holderNameToSelect);
        params.setProfileNameToSelect(profileNameToSelect);
        holderNameToSelect = null;
        profileNameToSelect = null;
        super.perform(project, params);
    }

    /**
     * For callers that hold the project as a WsdlProject: only projects with environments and auth
     * profiles (WsdlProjectPro) have an Auth Manager, others are left alone.
     */
    public void perform(WsdlProject project, Object param) {
        if (project instanceof WsdlProjectPro projectPro) {
            perform(projectPro, param);
        }
    }
}
