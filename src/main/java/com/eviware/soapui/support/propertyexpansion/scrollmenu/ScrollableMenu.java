/*
 * A JMenu that drives its own popup through a MenuScroller.
 */
package com.eviware.soapui.support.propertyexpansion.scrollmenu;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A menu whose items scroll with the mouse wheel.
 */
public class ScrollableMenu extends JMenu implements ScrollableMenuContainer {
    /**
     * This initializer runs only after the JMenu constructor has finished.
     */
    private final MenuScroller scroller = new MenuScroller(getPopupMenu());

    public ScrollableMenu(String name) {
        super(name);
    }

    @Override
    public JMenuItem addHeader(Action action) {
        return addHeader(new JMenuItem(action));
    }

    @Override
    public JMenuItem addHeader(JMenuItem item) {
        // Inserting at the current header count puts the header after earlier headers and before
        // all items. headerAdded must come after the insert so the next header lands behind this
        // one.
        insert(item, scroller.getHeaderCount());
        scroller.headerAdded();
        return item;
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
