/*
 * Menu action that opens the add-assertion panel for an assertion test step, passing the step as
 * both constructor arguments; the group variant passes a group entry as the second argument
 * instead.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.assertions.AddAssertionPanel;
import com.eviware.soapui.impl.wsdl.panels.assertions.AddAssertionPanelExtended;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

public class AddAssertionEntryAction extends AbstractAction {
    private static final long serialVersionUID = -4390256117529231574L;
    AssertionTestStep testStep;
    private AddAssertionPanel assertionPanel;

    public AddAssertionEntryAction( AssertionTestStep testStep ) {
        putValue( Action.SHORT_DESCRIPTION, "Adds an assertion to this Test Step" );
        putValue( Action.NAME, "Add Assertion" );
        putValue(Action.SMALL_ICON, ImagePath.themed( "/add.svg"));
        this.testStep = testStep;
    }

    /**
     * Each invocation builds a new panel and overwrites the field. It is shown later through
     * invokeLater, and by then the field may hold a newer panel if the action fired twice.
     */
    public void actionPerformed(ActionEvent arg0 ) {
        assertionPanel = new AddAssertionPanelExtended(testStep, testStep);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (assertionPanel != null) {
                    assertionPanel.setVisible(true);
                }
            }
        });
    }
    /**
     * Releases only the most recently created panel and does nothing if the action has never run.
     */
    public void release(){
        if(assertionPanel!=null){
            assertionPanel.release();
        }
    }
}
