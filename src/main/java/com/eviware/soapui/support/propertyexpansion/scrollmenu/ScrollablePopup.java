/*
 * A JPopupMenu that scrolls itself through a MenuScroller. Headers are inserted in front of all
 * items, in the order they are added.
 */
package com.eviware.soapui.support.propertyexpansion.scrollmenu;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A popup menu whose items scroll with the mouse wheel.
 */
public class ScrollablePopup extends JPopupMenu implements ScrollableMenuContainer {
    /**
     * Registers this popup's own listeners. It runs only after the JPopupMenu constructor.
     */
    private final MenuScroller scroller = new MenuScroller(this);

    public ScrollablePopup(String label) {
        super(label);
    }

    @Override
    public JMenuItem addHeader(Action action) {
        return addHeader(new JMenuItem(action));
    }

    @Override
    public JMenuItem addHeader(JMenuItem item) {
        // The header goes at position headerCount, between earlier headers and the items. The
        // count is raised afterwards.
        insert(item, scroller.getHeaderCount());
        scroller.headerAdded();
        return item;
    }

    @Override
    public int getMenuComponentCount() {
        // This count includes the headers.
        return getComponentCount();
    }

    @Override
    public void removeAll() {
        super.removeAll();
        // Null only while the superclass constructor runs.
        if (scroller != null) {
            scroller.cleared();
        }
    }
}
