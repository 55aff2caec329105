package com.eviware.soapui.ui.common.dialog.additem;

import java.util.Set;

/**
 * One row of the manage resources dialog as the user confirmed it: the resource path (or channel
 * name) and the items (operations or methods) chosen for it.
 */
public class ResourceItem {
    private final String path;
    private final Set<String> selectedItems;

    public ResourceItem(String path, Set<String> selectedItems) {
        this.path = path;
        this.selectedItems = selectedItems;
    }

    public String getPath() {
        return path;
    }

    public Set<String> getSelectedItems() {
        return selectedItems;
    }
}
