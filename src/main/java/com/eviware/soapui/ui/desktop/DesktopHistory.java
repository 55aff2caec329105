/*
 * Holds a list of entries and a cursor, current, which is -1 while the list is empty. addEntry
 * cuts the entries after the cursor, appends, trims the oldest beyond MAX_ENTRIES and moves the
 * cursor to the end; back and forward only move the cursor. lock and unlock count nesting, so
 * recording resumes only after as many unlocks as locks. Every public method synchronizes on the
 * one shared instance.
 */
package com.eviware.soapui.ui.desktop;

import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The desktop panels and model items shown, in order, for going back and forward. While locked
 * (when the history itself is being replayed) nothing is recorded.
 */
public class DesktopHistory {

    private static final DesktopHistory instance = new DesktopHistory();
    /**
     * Adding a 51st entry drops the oldest, and the cursor ends on the newest at index 49.
     */
    static final int MAX_ENTRIES = 50;

    private final List<Entry> entries = new ArrayList<>();
    private int current = -1;
    private int lockCount;

    public static DesktopHistory instance() {
        return instance;
    }

    public synchronized void addEntry(ModelItem modelItem) {
        addEntry(new Entry(modelItem, null));
    }

    public synchronized void addEntry(DesktopPanel desktopPanel) {
        addEntry(new Entry(desktopPanel.getModelItem(), desktopPanel));
    }

    private void addEntry(Entry entry) {
        // Showing the current entry again is ignored, e.g. the same item twice in a row is stored
        // once.
        if (lockCount > 0 || entry.equals(getCurrentEntry())) {
            return;
        }
        // A new entry drops the entries ahead of the current one.
        entries.subList(current + 1, entries.size()).clear();
        // With entries A B C and the cursor moved back to A, adding D leaves A D.
        entries.add(entry);
        if (entries.size() > MAX_ENTRIES) {
            // Removing index 0 shifts everything left, so the cursor is taken from the size below
            // rather than incremented.
            entries.remove(0);
        }
        current = entries.size() - 1;
    }

    public synchronized Entry getCurrentEntry() {
        return current < 0 ? null : entries.get(current);
    }

    public synchronized boolean canGoBack() {
        return current > 0;
    }

    public synchronized boolean canGoForward() {
        // With no entries, -1 < -1 is false; on the last entry it is false as well.
        return current < entries.size() - 1;
    }

    public synchronized Entry back() {
        if (canGoBack()) {
            current--;
        }
        // At either end the cursor stays put and the same entry is returned again; the result is
        // null only when the history is empty.
        return getCurrentEntry();
    }

    public synchronized Entry forward() {
        if (canGoForward()) {
            current++;
        }
        return getCurrentEntry();
    }

    public synchronized void lock() {
        lockCount++;
    }

    public synchronized void unlock() {
        // Extra unlocks are ignored, so the count never drops below zero.
        if (lockCount > 0) {
            lockCount--;
        }
    }

    /**
     * A model item shown, or a panel shown without one.
     */
    public static class Entry {

        private final ModelItem modelItem;
        private final DesktopPanel desktopPanel;

        Entry(ModelItem modelItem, DesktopPanel desktopPanel) {
            this.modelItem = modelItem;
            this.desktopPanel = desktopPanel;
        }

        public ModelItem getModelItem() {
            return modelItem;
        }

        public DesktopPanel getDesktopPanel() {
            return desktopPanel;
        }

        @Override
        public boolean equals(Object o) {
            // Compares both fields by identity, so an item entry and a panel entry for the same
            // item differ, since one has a null panel.
            return o instanceof Entry other && other.modelItem == modelItem && other.desktopPanel == desktopPanel;
        }

        @Override
        public int hashCode() {
            // Uses identity hashes to agree with equals; a null field hashes to 0.
            return System.identityHashCode(modelItem) * 31 + System.identityHashCode(desktopPanel);
        }
    }
}
