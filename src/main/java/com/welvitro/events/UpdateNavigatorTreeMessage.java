package com.welvitro.events;

import com.eviware.soapui.ui.NavigatorTree;
import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Asks the panel that shows the given navigator tree to build the tree's model again, for example
 * after its filter or the items under it changed in a way the model does not follow by itself.
 */
public class UpdateNavigatorTreeMessage implements ReadyApiMessage {
    private final NavigatorTree navigatorTree;

    public UpdateNavigatorTreeMessage(NavigatorTree navigatorTree) {
        this.navigatorTree = navigatorTree;
    }

    public NavigatorTree getNavigatorTree() {
        return navigatorTree;
    }
}
