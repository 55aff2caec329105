/*
 * Shows a tabbed dialog for picking an API definition for an existing REST service and hands the
 * user's choice back to the caller. The constructor builds a SelectApiDialogModel for the service,
 * then opens the tab that matches where the current definition came from (prefilling it where it
 * can), then adds the description text. After the dialog closes, the getters read the chosen
 * definition string, the active tab index and any SwaggerHub entry from the model.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerApiDescriptionEntry;
import com.welvitro.soapui.ui.dialogs.tabbed.TabbedDialogModel;

public class SelectApiDialog extends BaseApiDialog {
    private static final String SWAGGERHUB_DEFINITION_TYPE_BASE = "https://swagger.io/swagger";
    private static final String HTTP = "http";

    public SelectApiDialog(AbstractRestService restService, String description) {
        super(new SelectApiDialogModel(restService));
        setDefaultTab(restService);
        addDescriptionToContentPanel(description);
    }

    private void setDefaultTab(AbstractRestService restService){
        if (restService instanceof RestServiceEx && ((RestServiceEx) restService).getDefinitionType().startsWith(SWAGGERHUB_DEFINITION_TYPE_BASE)) {
            tabbedPane.setSelectedIndex(2);
        } else if (restService.getDefinition().startsWith(HTTP)) {
            ((SelectApiDialogModel) model).urlTab.setDefinition(restService.getDefinition());
            tabbedPane.setSelectedIndex(1);
        } else {
            ((SelectApiDialogModel) model).myComputerTab.setDefinition(restService.getDefinition());
            tabbedPane.setSelectedIndex(0);
        }
    }

    public String getSelectedApi() {
        return ((SelectApiDialogModel) model).getSelectedApi();
    }

    public Integer getSelectionTab() {
        // Returns the index of the tab that is active when this is called, not necessarily the one
        // opened by default.
        return ((TabbedDialogModel.Tab) ((SelectApiDialogModel) model).tabs.active().get()).getIndex();
    }

    public SwaggerApiDescriptionEntry getSelectedApiDescriptionEntry() {
        return ((SelectApiDialogModel) model).getSwaggerApiDescriptionEntry();
    }
}
