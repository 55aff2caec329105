package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.pagination.pages;

/**
 * The previous and next page buttons.
 */
public enum NavigationActionType {
    PREVIOUS,
    NEXT
}
