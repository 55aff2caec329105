package com.welvitro.ready.ui.actions.common.services;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.ui.project.CreateApiDefinitionDialog;

/**
 * Project action that opens the Create API Definition dialog, which adds a new REST or Kafka API
 * to the project.
 */
@ActionConfiguration(targetType = WsdlProject.class)
public class CreateApiDefinitionAction extends AbstractSoapUIAction<WsdlProject> {

    public static final String SOAPUI_ACTION_ID = "CreateApiDefinitionAction";

    public CreateApiDefinitionAction() {
        super(SOAPUI_ACTION_ID, "Create API", "Create a new API definition in the project");
    }

    @Override
    public void perform(WsdlProject target, Object param) {
        UISupport.showDialog(new CreateApiDefinitionDialog(target));
    }
}
