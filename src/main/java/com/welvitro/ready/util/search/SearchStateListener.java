package com.welvitro.ready.util.search;

/**
 * Follows the text typed into a {@link SearchField}.
 */
public interface SearchStateListener {

    /**
     * Called with the search text after the user has stopped typing.
     */
    void setFilterText(String text);

    /**
     * Called when the search text is emptied. Listeners that keep no filter state need not react.
     */
    default void clearFilterText() {
    }
}
