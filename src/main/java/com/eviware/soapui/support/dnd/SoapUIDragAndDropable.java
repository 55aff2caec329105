package com.eviware.soapui.support.dnd;

import com.eviware.soapui.model.ModelItem;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * A component showing model items that items can be dragged from and dropped onto.
 */
public interface SoapUIDragAndDropable<T extends ModelItem> {
    T getModelItemForLocation(int x, int y);

    /**
     * The bounds of the item within the component, or null when it is not shown.
     */
    Rectangle getModelItemBounds(T modelItem);

    Component getComponent();

    void selectModelItem(T modelItem);

    /**
     * Expands a collapsed item or collapses an expanded one.
     */
    void toggleExpansion(T modelItem);
}
