package com.welvitro.readyapi.integrations.importers.swaggerhub.component.controls.table;

/**
 * Asked to move the focus to the search field, e.g. from the empty-table advice.
 */
public interface OnFocusSearchFieldListener {
    void onFocusSearchField();
}
