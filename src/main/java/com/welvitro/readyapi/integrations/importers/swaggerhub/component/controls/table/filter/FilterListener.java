/*
 * Callbacks the API filter uses on the table that owns it: answer a search with entries, run a
 * plain filtered search, and replace the rows shown.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.filter;

import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerApiDescriptionEntry;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.SwaggerHubParam;

import java.util.List;

public interface FilterListener {
    List<SwaggerApiDescriptionEntry> onInProjectSearch(List<SwaggerHubParam> searchParams);
    void onFilteredSearch(List<SwaggerHubParam> searchParams);
    void updateTableData(List<SwaggerApiDescriptionEntry> entries);

}
