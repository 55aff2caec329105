package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

/**
 * Moves an entry of the assertion step into another group, or out of its group to the top level
 * of the step. The user picks the target among the groups that can take the entry: not the
 * group it is in, not the entry itself and not a group inside it.
 */
public class MoveAssertionEntryAction extends AbstractAction {
    public static final String TOP_LEVEL = "<Top Level>";

    private final AssertionTestStep testStep;
    private final AssertionEntry assertionEntry;
    private final AssertionEntry parentEntry;

    public MoveAssertionEntryAction(AssertionTestStep testStep, AssertionEntry assertionEntry, AssertionEntry parentEntry) {
        this.testStep = testStep;
        this.assertionEntry = assertionEntry;
        this.parentEntry = parentEntry;
        putValue(NAME, "Move To Group");
        putValue(SHORT_DESCRIPTION, "Moves the selected assertion to another group");
        setEnabled(!getTargets().isEmpty());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Map<String, AssertionEntry> targets = getTargets();
        if (targets.isEmpty()) {
            UISupport.showInfoMessage("There is no group to move [" + assertionEntry.getAssertionName() + "] to");
            return;
        }
        Object[] names = targets.keySet().toArray();
        Object choice = UISupport.prompt("Select the group to move [" + assertionEntry.getAssertionName() + "] to",
                "Move Assertion", names);
        if (choice == null || !targets.containsKey(choice.toString())) {
            return;
        }
        testStep.moveAssertionEntry(assertionEntry, getCurrentParent(), targets.get(choice.toString()));
    }

    /**
     * The places the entry can go to, by the name shown for them; the top level is offered
     * (as null) when the entry is inside a group.
     */
    private Map<String, AssertionEntry> getTargets() {
        Map<String, AssertionEntry> targets = new LinkedHashMap<>();
        AssertionEntry currentParent = getCurrentParent();
        if (currentParent != null) {
            targets.put(TOP_LEVEL, null);
        }
        List<AssertionEntry> excluded = new ArrayList<>(assertionEntry.isGroup() ? assertionEntry.getInnerGroups() : List.of());
        excluded.add(assertionEntry);
        for (AssertionEntry group : testStep.getAllGroupEntries()) {
            if (!excluded.contains(group) && !group.equals(currentParent)) {
                targets.put(group.getAssertionName(), group);
            }
        }
        return targets;
    }

    private AssertionEntry getCurrentParent() {
        AssertionEntry parent = assertionEntry.getParent();
        return parent != null ? parent : parentEntry;
    }
}
