/*
 * Keeps a sliding window of popup entries visible while headers stay shown. The first headerCount
 * components are headers and the rest are items, so the owning menu must report each header insert
 * and each clear through headerAdded and cleared. Each wheel notch moves firstVisible, and
 * showWindow then hides items outside the window and repacks. Opening the popup puts the window
 * back at the top.
 */
package com.eviware.soapui.support.propertyexpansion.scrollmenu;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Shows at most MAX_VISIBLE_ITEMS items of a popup menu below its headers and moves that window
 * with the mouse wheel.
 */
class MenuScroller implements PopupMenuListener {
    static final int MAX_VISIBLE_ITEMS = 20;

    private final JPopupMenu popupMenu;
    private int headerCount;
    private int firstVisible;

    MenuScroller(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
        popupMenu.addPopupMenuListener(this);
        popupMenu.addMouseWheelListener(this::scroll);
    }

    int getHeaderCount() {
        return headerCount;
    }

    void headerAdded() {
        headerCount++;
    }

    void cleared() {
        headerCount = 0;
        firstVisible = 0;
    }

    private void scroll(MouseWheelEvent e) {
        int itemCount = popupMenu.getComponentCount() - headerCount;
        // The clamp keeps the window inside the items. With 30 items, firstVisible stays within 0
        // to 10, so a notch down at 10 stays at 10. With fewer than 20 items the upper bound is
        // negative and max makes it 0.
        firstVisible = Math.max(0, Math.min(itemCount - MAX_VISIBLE_ITEMS, firstVisible + e.getWheelRotation()));
        showWindow();
        // Marks the wheel event as used, so later handlers can see it was taken.
        e.consume();
    }

    private void showWindow() {
        Component[] components = popupMenu.getComponents();
        for (int i = headerCount; i < components.length; i++) {
            int index = i - headerCount;
            // The index counts from the first item: with firstVisible 5, items 5 to 24 are shown.
            components[i].setVisible(index >= firstVisible && index < firstVisible + MAX_VISIBLE_ITEMS);
        }
        popupMenu.pack();
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        firstVisible = 0;
        showWindow();
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
