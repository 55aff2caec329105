/*
 * Moves the environment selected in the environments panel one place up in the project's
 * environment list. The action starts disabled, so its owner must enable it. When run, it finds
 * the selected environment by its real name and asks the project to move it to the position just
 * before. On success it refreshes the panel to select that index and records an analytics event.
 * Nothing happens for an empty list, a blank selection, a name that is not found, or an
 * environment that is already first.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanelSelectionProvider;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import org.apache.commons.lang3.StringUtils;

public class MoveEnvironmentUpAction extends AbstractAction {

    private static final MessageSupport messages = MessageSupport.getMessages(MoveEnvironmentUpAction.class);
    private final WsdlProjectPro project;
    /**
     * Supplies the selected name, and is told the new index to select after a successful move.
     */
    private EnvironmentsPanelSelectionProvider selectionProvider;

    public MoveEnvironmentUpAction(WsdlProjectPro project, EnvironmentsPanelSelectionProvider selectionProvider) {
        putValue(SMALL_ICON, ImagePath.themed("/move_up.svg"));
        putValue(SHORT_DESCRIPTION, messages.get("MoveEnvironmentUpAction.Tooltip"));
        this.project = project;
        this.selectionProvider = selectionProvider;
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final List<Environment> environmentList = project.getEnvironmentList();
        if (environmentList.isEmpty()) {
            return;
        }
        final String selectedEnvironmentRealName = selectionProvider.getSelectedEnvironmentRealName();
        if (StringUtils.isBlank(selectedEnvironmentRealName)) {
            return;
        }
        // index trails the loop position by one: it starts at -1 and grows only after a
        // non-matching element, so a match at position 2 leaves index at 1, the slot above it.
        int index = -1;
        for (Environment environment : environmentList) {
            if (environment.getName().equals(selectedEnvironmentRealName)) {
                // A match at position 0 leaves index at -1, so the first environment is never
                // moved.
                if (index >= 0) {
                    // The list refresh and the analytics call happen only when the project reports
                    // that the index change took effect.
                    if (project.setEnvironmentIndex(environment, index)) {
                        selectionProvider.updateList(index);
                        trackAction();
                    }
                }
                break;
            }
            index++;
        }
    }

    private void trackAction() {
        Analytics.trackAction(ReadyApiActions.REORDER_ENVIRONMENTS, "usedDragAndDrop", Boolean.FALSE.toString(), "moveEnvironment", "up");
    }
}
