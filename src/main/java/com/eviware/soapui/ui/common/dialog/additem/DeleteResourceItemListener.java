package com.eviware.soapui.ui.common.dialog.additem;

/**
 * Told when the user removes a row (a resource and its items) from the manage resources dialog.
 */
public interface DeleteResourceItemListener {
    void onDeleteResourceItem(ResourceObjectPanel resourceObjectPanel);
}
