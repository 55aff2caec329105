package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table;

/**
 * Told when the user changes the sort column or direction of the SwaggerHub table.
 */
public interface SwaggerHubSortingListener {
    void onSort();
}
