package com.welvitro.ready.ui;

import com.eviware.soapui.model.ModelItem;

import java.util.List;

/**
 * What a wizard created, for its completion dialog: the kind of item, as the dialog names it
 * ("test case", "virtual service", ...), and the items themselves.
 */
public class CreatedItemInfo {
    private final String itemTypeName;
    private final List<? extends ModelItem> createdItems;

    public CreatedItemInfo(String itemTypeName, List<? extends ModelItem> createdItems) {
        this.itemTypeName = itemTypeName;
        this.createdItems = List.copyOf(createdItems);
    }

    public String getItemTypeName() {
        return itemTypeName;
    }

    public List<? extends ModelItem> getCreatedItems() {
        return createdItems;
    }
}
