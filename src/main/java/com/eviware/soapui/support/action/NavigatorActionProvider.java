package com.eviware.soapui.support.action;

import java.awt.Component;

/**
 * A navigator node that offers hover actions.
 */
public interface NavigatorActionProvider {

    int getNodeHoverActionCount();

    NavigatorActionDescription getNodeHoverActionDescription(int actionIdx);

    /**
     * Performs the hover action at the given index, shown at x, y of the component; returns
     * whether an action ran.
     */
    boolean performHoverAction(Component component, int actionIdx, int x, int y);
}
