package com.eviware.soapui.ui;

import com.eviware.soapui.model.tree.SoapUITreeNode;

/**
 * Told when the navigator's selection changes.
 */
public interface NavigatorListener {
    void nodeSelected(SoapUITreeNode treeNode);
}
