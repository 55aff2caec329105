/*
 * Holds what the choose-definition dialog selected. When a tab's selection is confirmed, selectApi
 * records that tab's API string and, if a SwaggerHub tab exists, the first SwaggerHub entry chosen
 * there; SelectApiDialog reads both back through the getters.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.welvitro.ready.ui.project.BaseTab;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerApiDescriptionEntry;

import java.util.List;

public class SelectApiDialogModel extends BaseApiDialogModel {

    private static final String DIALOG_NAME = "Choose API Definition";
    private static final String ACTION_BUTTON_NAME = "Select";
    private String selectedApi = null;
    private SwaggerApiDescriptionEntry selectedSwaggerApiDescriptionEntry = null;

    public SelectApiDialogModel(AbstractRestService restService) {
        super(restService, DIALOG_NAME, ACTION_BUTTON_NAME);
    }

    @Override
    protected void selectApi(BaseTab currentTab) {
        selectedApi = currentTab.getSelectedApi();
        saveSelectedApiDescriptionEntry();
    }

    private void saveSelectedApiDescriptionEntry() {
        // The entry is only refreshed when an API string was selected and a SwaggerHub tab exists;
        // otherwise the earlier value stays.
        if (selectedApi != null && swaggerHubTab != null) {
            List<SwaggerApiDescriptionEntry> selectedApiList = swaggerHubTab.getSelectedApisDescriptionEntries();
            // Only the first selected entry is kept, and a null or empty list clears it to null.
            selectedSwaggerApiDescriptionEntry = selectedApiList != null && !selectedApiList.isEmpty() ? selectedApiList.get(0) : null;
        }
    }

    public String getSelectedApi() {
        return selectedApi;
    }

    public SwaggerApiDescriptionEntry getSwaggerApiDescriptionEntry() {
        return selectedSwaggerApiDescriptionEntry;
    }
}
