/*
 * Describes a navigator action that supplies only the plus-style quick-action icon from the tree
 * renderer; its id, name and description are empty strings, and it is always enabled and never
 * default.
 */
package com.eviware.soapui.support.tree.nodes.action;

import com.eviware.soapui.model.tree.SoapUITreeNodeRenderer;
import com.eviware.soapui.support.action.NavigatorActionDescription;

import javax.swing.Icon;

public class QuickAddNavigatorAction implements NavigatorActionDescription {

    @Override
    public Icon getIcon() {
        return SoapUITreeNodeRenderer.TreeIcons.QUICK_ACTION_ICON_PLUS_DEFAULT;
    }

    public String getId() {
        return "";
    }

    public String getName() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isDefault() {
        return false;
    }
}
