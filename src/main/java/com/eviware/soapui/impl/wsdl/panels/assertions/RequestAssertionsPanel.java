/*
 * Assertions panel for requests that passes fixed analytics action ids to the superclass and fills
 * the toolbar with its own fixed set of small buttons.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.components.JXToolBar;
import com.welvitro.ready.ui.components.designkit.utils.ToolbarUtils;

public class RequestAssertionsPanel extends AssertionsPanel {

    public RequestAssertionsPanel(Assertable assertable) {
        // The four ReadyApiActions ids are passed for apply, configure, remove and remove-all, in
        // that order.
        super(assertable, true, ReadyApiActions.APPLY_ASSERTION, ReadyApiActions.CONFIGURE_ASSERTION, ReadyApiActions.REMOVE_ASSERTION, ReadyApiActions.REMOVE_ASSERTIONS);
    }

    /**
     * Button order: add, configure, clone, move up, move down, add group, remove group, remove.
     */
    protected void addToolbarButtons(JXToolBar toolbar) {
        toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(addAssertionAction));
        toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(configureAssertionAction));
        // Clone is a delegate to the "CloneAssertionsAction" action on the assertable's model
        // item, shown with the clone.svg icon.
        toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(SwingActionDelegate.createDelegate("CloneAssertionsAction", getAssertable().getModelItem(), null, "/clone.svg")));
        toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(moveAssertionUpAction));
        toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(moveAssertionDownAction));
        toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(addAssertionGroupAction));
        toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(removeAssertionGroupAction));
        toolbar.addWithRelatedGap(ToolbarUtils.createSmallToolbarButton(removeAssertionAction));
    }
}
