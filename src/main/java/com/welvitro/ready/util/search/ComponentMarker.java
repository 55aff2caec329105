package com.welvitro.ready.util.search;

import java.awt.Color;

import javax.annotation.Nullable;

/**
 * Holds the text that is being searched for, so that the captions shown while a search runs mark
 * it. As a search listener it follows the search field: typing marks, clearing unmarks.
 */
public class ComponentMarker implements SearchStateListener {
    private String markedText;
    private Color fgColorToMark;

    public void mark(String text) {
        markedText = text;
    }

    public void unmarkAllMarked() {
        markedText = null;
    }

    public void setFgColorToMark(@Nullable Color fgColorToMark) {
        this.fgColorToMark = fgColorToMark;
    }

    /**
     * Returns the caption with the searched text marked, or the caption itself when no search
     * runs.
     */
    public String markCaption(String caption) {
        if (markedText == null || markedText.isEmpty()) {
            return caption;
        }
        return SearchUtils.markCaption(caption, markedText, SearchUtils.isHtml(caption.toLowerCase()), false, fgColorToMark);
    }

    @Override
    public void setFilterText(String text) {
        mark(text);
    }

    @Override
    public void clearFilterText() {
        unmarkAllMarked();
    }
}
