/*
 * Sorts the project's environments by name, switching between ascending and descending order on
 * each use. The list is sorted in place, and each environment's position is then written back
 * through the project. The panel is refreshed so that the previously selected environment stays
 * selected at its new index.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanelSelectionProvider;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.icons.ImagePath;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;

public class SortEnvironmentsAction extends AbstractAction {

    private static final MessageSupport messages = MessageSupport.getMessages(SortEnvironmentsAction.class);

    /**
     * Ignores case, so "dev" and "Dev" compare equal and keep their relative order, since
     * List.sort is stable.
     */
    private static final Comparator<Environment> NAME_COMPARATOR = (o1, o2) -> String.CASE_INSENSITIVE_ORDER.compare(o1.getName(), o2.getName());
    private WsdlProjectPro project;
    private EnvironmentsPanelSelectionProvider selectionProvider;

    public SortEnvironmentsAction(WsdlProjectPro project, EnvironmentsPanelSelectionProvider selectionProvider) {
        putValue(SMALL_ICON, ImagePath.themed("/sort_up.svg"));
        putValue(SHORT_DESCRIPTION, messages.get("SortEnvironmentsAction.Tooltip"));
        this.project = project;
        this.selectionProvider = selectionProvider;
    }

    @Override
    public void setEnabled(boolean newValue) {
        // The requested value is ignored: the action is enabled only when the project has at least
        // two environments, because sorting fewer changes nothing.
        super.setEnabled(project.getEnvironmentList().size() > 1);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final List<Environment> environmentList = project.getEnvironmentList();
        if (environmentList.isEmpty()) {
            return;
        }

        // Example: [b, a, c] is not in ascending order, so it becomes [a, b, c]; a second run
        // finds it ascending and reverses it to [c, b, a].
        environmentList.sort(isAlreadySorted(environmentList) ? NAME_COMPARATOR : NAME_COMPARATOR.reversed());
        final String selectedEnvironmentRealName = selectionProvider.getSelectedEnvironmentRealName();
        int selectionIndex = -1;
        for (int i = 0; i < environmentList.size(); i++) {
            Environment environment = environmentList.get(i);
            project.setEnvironmentIndex(environment, i);
            if (environment.getName().equals(selectedEnvironmentRealName)) {
                selectionIndex = i;
            }
        }
        // Receives -1 when no environment matches the selected name.
        selectionProvider.updateList(selectionIndex);
    }

    // true when the list is not yet in ascending name order
    private boolean isAlreadySorted(List<Environment> list) {
        List<Environment> sortedList = new ArrayList<>(list);
        sortedList.sort(NAME_COMPARATOR);
        return !list.equals(sortedList);
    }
}
