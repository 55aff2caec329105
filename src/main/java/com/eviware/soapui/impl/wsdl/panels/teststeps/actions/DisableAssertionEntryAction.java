/*
 * Sets or clears the disabled flag of the entries selected in the tree. The constructor reads the
 * selection to pick the label and whether the action is on, and actionPerformed reads it again and
 * decides from that alone.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionTestStepTree;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Disables the entries selected in the assertion step's tree, or enables them again when all of
 * them are disabled already. A disabled group disables the entries in it.
 */
public class DisableAssertionEntryAction extends AbstractAction {
    private final AssertionTestStepTree tree;

    public DisableAssertionEntryAction(AssertionTestStepTree tree) {
        this.tree = tree;
        // True only when at least one entry is selected and each of them is disabled, so an empty
        // selection shows "Disable" with the action turned off.
        boolean enable = allDisabled(getSelectedEntries());
        putValue(NAME, enable ? "Enable" : "Disable");
        putValue(SHORT_DESCRIPTION, enable ? "Enables the selected assertions" : "Disables the selected assertions");
        setEnabled(!getSelectedEntries().isEmpty());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<AssertionEntry> entries = getSelectedEntries();
        if (entries.isEmpty()) {
            return;
        }
        // Example: with two entries selected and one disabled, disable is true and only the
        // enabled one changes; with both disabled, both are enabled again.
        boolean disable = !allDisabled(entries);
        for (AssertionEntry entry : entries) {
            // Entries already in the wanted state are skipped, so no change event fires for them.
            if (entry.isDisabled() != disable) {
                entry.setDisabled(disable);
                entry.fireAssertionEntryChanged(entry);
            }
        }
        tree.repaint();
    }

    private List<AssertionEntry> getSelectedEntries() {
        List<AssertionEntry> entries = new ArrayList<>();
        for (int row : tree.getSelectedRows()) {
            AssertionEntry entry = tree.getAssertionEntryByTreeRow(row);
            // Rows that map to no entry are left out.
            if (entry != null) {
                entries.add(entry);
            }
        }
        return entries;
    }

    private static boolean allDisabled(List<AssertionEntry> entries) {
        // An empty list counts as not all disabled, so it never selects "Enable".
        if (entries.isEmpty()) {
            return false;
        }
        for (AssertionEntry entry : entries) {
            if (!entry.isDisabled()) {
                return false;
            }
        }
        return true;
    }
}
