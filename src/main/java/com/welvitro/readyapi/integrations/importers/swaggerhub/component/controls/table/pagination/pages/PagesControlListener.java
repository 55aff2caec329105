package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table.pagination.pages;

/**
 * Receives the page control's events: a navigation button, a page picked by its label and index,
 * and a new page size.
 */
public interface PagesControlListener {
    void onNavigationActionEvent(NavigationActionType navigationActionType);

    void onPageActionEvent(String value, int index);

    void onChangePageSizeEvent(int newPageSize);
}
