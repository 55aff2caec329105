package com.welvitro.ready.util.search;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Escape in the search field clears its text, which ends the search.
 */
public class SearchFieldKeyListener extends KeyAdapter {
    private final SearchField searchField;

    public SearchFieldKeyListener(SearchField searchField) {
        this.searchField = searchField;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            searchField.clearSearchText();
        }
    }
}
