/*
 * Menu action that opens the add-assertion panel for a single assertion entry of a test step,
 * passing that entry to the panel as its second argument. It follows the same open-and-release
 * pattern as the top-level add action.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.assertions.AddAssertionPanel;
import com.eviware.soapui.impl.wsdl.panels.assertions.AddAssertionPanelExtended;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

public class AddToGroupAssertionAction extends AbstractAction {
    private static final long serialVersionUID = -1214357212541203372L;
    private AssertionTestStep testStep;
    private AssertionEntry assertionEntry;
    private AddAssertionPanel assertionPanel;

    public AddToGroupAssertionAction(AssertionTestStep testStep, AssertionEntry assertion) {
        putValue(Action.SHORT_DESCRIPTION, "Adds an assertion to this group");
        putValue(Action.NAME, "Add Assertion To Group");
        putValue(Action.SMALL_ICON, ImagePath.themed( "/add.svg"));
        this.testStep = testStep;
        this.assertionEntry = assertion;
    }

    /**
     * Each run builds a new panel and overwrites the field, and showing it is deferred to the
     * event queue with invokeLater.
     */
    public void actionPerformed( ActionEvent arg0 ) {
      assertionPanel = new AddAssertionPanelExtended(testStep, assertionEntry);
      SwingUtilities.invokeLater( new Runnable() {
          public void run() {
              if (assertionPanel != null) {
                  assertionPanel.setVisible(true);
              }
          }
      } );

    }

    /**
     * Only the last panel created is released; before the first action there is nothing to
     * release.
     */
    public void release(){
        if(assertionPanel!=null){
            assertionPanel.release();
        }
    }
}
