/*
 * A menu action on a WsdlProject that opens the API import dialog. Each run builds a new
 * ImportApiDialogModel for the target project and shows it in a BaseApiDialog, so no dialog state
 * carries over from one run to the next.
 */
package com.welvitro.ready.ui.actions.common.services.importapi;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.ui.project.importapi.BaseApiDialog;
import com.welvitro.ready.ui.project.importapi.ImportApiDialogModel;

@ActionConfiguration(targetType = WsdlProject.class)
public class ImportApiDialogAction extends AbstractSoapUIAction<WsdlProject> {

    private static final String IMPORT_ACTION_NAME = "Import API";
    private static final String IMPORT_ACTION_DESCRIPTION = "Import a new API in the project";

    public ImportApiDialogAction() {
        super(IMPORT_ACTION_NAME, IMPORT_ACTION_DESCRIPTION);
    }

    @Override
    public void perform(WsdlProject target, Object param) {
        ImportApiDialogModel importApiDialogModel = new ImportApiDialogModel(target);
        UISupport.showDialog(new BaseApiDialog(importApiDialogModel));
    }
}
