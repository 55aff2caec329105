package com.eviware.soapui.support.propertyexpansion.scrollmenu;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * A menu or popup menu whose items scroll with the mouse wheel when there are more than fit;
 * header items stay on top and do not scroll.
 */
public interface ScrollableMenuContainer {
    JMenuItem add(Action action);

    JMenuItem add(JMenuItem item);

    JMenuItem addHeader(Action action);

    JMenuItem addHeader(JMenuItem item);

    int getMenuComponentCount();

    void removeAll();
}
