/*
 * For JLists of model items. A double-click selects and shows the item under the mouse. When
 * popups are enabled, the popup trigger opens a menu built from that item's actions. itemAt finds
 * the item and also selects it.
 */
package com.eviware.soapui.support.swing;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.ActionSupport;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPopupMenu;

/**
 * For a list of model items: double-click shows the item, and with popups enabled the popup
 * trigger shows the item's actions.
 */
public class ModelItemListMouseListener extends MouseAdapter {
    private final boolean enablePopups;

    public ModelItemListMouseListener(boolean enablePopups) {
        this.enablePopups = enablePopups;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Exactly two clicks are needed; a triple click does nothing.
        if (e.getClickCount() == 2) {
            ModelItem modelItem = itemAt(e);
            if (modelItem != null) {
                UISupport.selectAndShow(modelItem);
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The trigger is tested on both press and release because platforms fire it on different
        // ones.
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (!enablePopups || !e.isPopupTrigger()) {
            return;
        }
        ModelItem modelItem = itemAt(e);
        if (modelItem != null) {
            ActionList actions = ActionListBuilder.buildActions(modelItem);
            JPopupMenu popup = new JPopupMenu();
            ActionSupport.addActions(actions, popup);
            // The menu opens at the mouse, on the component that got the event.
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    private static ModelItem itemAt(MouseEvent e) {
        if (!(e.getSource() instanceof JList)) {
            return null;
        }
        JList<?> list = (JList<?>) e.getSource();
        int index = list.locationToIndex(e.getPoint());
        // locationToIndex returns the nearest cell even for a point below the last item. The
        // bounds check makes a click on empty space give no item.
        if (index < 0 || !list.getCellBounds(index, index).contains(e.getPoint())) {
            return null;
        }
        list.setSelectedIndex(index);
        Object value = list.getModel().getElementAt(index);
        // Elements that are not model items give null, so no action follows.
        return value instanceof ModelItem ? (ModelItem) value : null;
    }
}
