package com.welvitro.ready.ui.actions.common.services;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.ui.project.discoverapi.DiscoverAPIDialog;

/**
 * Project action that opens the Discover API dialog, where the user picks how REST resources are
 * discovered and added to the project.
 */
@ActionConfiguration(targetType = WsdlProject.class)
public class DiscoverApiDialogAction extends AbstractSoapUIAction<WsdlProject> {

    public static final String SOAPUI_ACTION_ID = "DiscoverApiDialogAction";

    public DiscoverApiDialogAction() {
        super(SOAPUI_ACTION_ID, "Discover API", "Discover an API and add it to the project");
    }

    @Override
    public void perform(WsdlProject target, Object param) {
        UISupport.showDialog(new DiscoverAPIDialog(target));
    }
}
