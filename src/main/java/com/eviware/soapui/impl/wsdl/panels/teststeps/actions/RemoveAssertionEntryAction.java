/*
 * Removes the assertion entries selected in an assertion tree after the user confirms. Entries
 * with no parent are removed from the tree's test step, and nested entries are removed from their
 * parent group. The tree is repainted afterwards.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionTestStepTree;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RemoveAssertionEntryAction extends AbstractAction {
    private AssertionTestStepTree tree;

    public RemoveAssertionEntryAction(AssertionTestStepTree tree) {
        this.tree = tree;
        putValue(SHORT_DESCRIPTION, "Removes selected assertion ");
        putValue(NAME, "Remove Assertion");
        putValue(SMALL_ICON, ImagePath.themed( "/delete.svg"));
        // Starts disabled; nothing in this class enables it.
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        if (UISupport.confirm("Remove selected Assertion entry?", "Remove Assertion")) {
            // Always takes the first selected row and loops until the selection is empty, so it
            // relies on each removal taking that row out of the selection.
            while (tree.getSelectedRowCount() > 0) {
                AssertionEntry assertionToBeDeleted = tree.getAssertionEntryByTreeRow(tree.getSelectedRows()[0]);
                AssertionEntry parent = assertionToBeDeleted.getParent();
                if (parent == null) {
                    tree.getAssertionTestStep().removeAssertionEntry(assertionToBeDeleted);
                } else {
                    parent.removeFromGroup(assertionToBeDeleted);
                }
            }
            // Repaints only after all removals, and only when the user confirmed.
            tree.repaint();
        }
    }


}
