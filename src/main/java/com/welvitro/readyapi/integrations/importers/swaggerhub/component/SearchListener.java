package com.welvitro.readyapi.integrations.importers.swaggerhub.component;

/**
 * Told the search text when the user runs a search.
 */
public interface SearchListener {
    void onSearch(String text);
}
