package com.eviware.soapui.impl.wsdl.teststeps.actions;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.panels.assertions.AddAssertionPanel;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Opens the add-assertion dialog for an assertable (a request step, a mock response step, ...).
 * The given analytics action, if any, is reported each time the dialog is opened.
 */
public class AddAssertionAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
    private static final String NAME = "Add Assertion";

    private final Assertable assertable;
    private final ReadyApiActions trackedAction;

    /**
     * @param iconOnly true for a toolbar button that shows only the icon, false to show the name too
     */
    public AddAssertionAction(Assertable assertable, ReadyApiActions trackedAction, boolean iconOnly) {
        this.assertable = assertable;
        this.trackedAction = trackedAction;
        if (!iconOnly) {
            putValue(Action.NAME, NAME);
        }
        putValue(Action.SHORT_DESCRIPTION, "Adds an assertion to this item");
        putValue(Action.SMALL_ICON, ImagePath.themed("/add.svg"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (trackedAction != null) {
            Analytics.trackAction(trackedAction);
        }
        AddAssertionPanel panel = new AddAssertionPanel(assertable);
        try {
            // The dialog is modal: this returns once it has been closed.
            panel.setVisible(true);
        } finally {
            panel.release();
        }
    }
}
