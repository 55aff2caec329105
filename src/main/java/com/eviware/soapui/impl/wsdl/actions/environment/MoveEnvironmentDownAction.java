/*
 * Moves the environment selected in the environments panel one place down in the project's order.
 * The move is done by position in the project's environment list. The panel list is then updated
 * to follow the moved entry, and an analytics action records a non-drag-and-drop move downward.
 * The action starts disabled and does nothing when there are no environments, no selection, or the
 * selection is already last.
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

public class MoveEnvironmentDownAction extends AbstractAction {
    private static final MessageSupport messages = MessageSupport.getMessages(MoveEnvironmentDownAction.class);

    private final WsdlProjectPro project;
    private EnvironmentsPanelSelectionProvider selectionProvider;

    public MoveEnvironmentDownAction(WsdlProjectPro project, EnvironmentsPanelSelectionProvider selectionProvider) {
        putValue(SMALL_ICON, ImagePath.themed("/move_down.svg"));
        putValue(SHORT_DESCRIPTION, messages.get("MoveEnvironmentDownAction.Tooltip"));

        this.project = project;
        this.selectionProvider = selectionProvider;
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<Environment> environments = project.getEnvironmentList();
        if (environments.isEmpty()) {
            return;
        } else {
            // `i` is one more than the 0-based index of the current environment, so it is already
            // the target index. For example, with A, B and C selected on B, `i` is 2 and B moves
            // to index 2. Selecting C gives 3, which is not less than the size, so nothing moves.
            int i = 1;
            String envName = selectionProvider.getSelectedEnvironmentRealName();
            if (StringUtils.isBlank(envName)) {
                return;
            } else {
                for (Environment env : environments) {
                    if (env.getName().equals(envName)) {
                        if (i >= environments.size()) {
                            return;
                        } else {
                            // If the project rejects the new index, the method returns without
                            // updating the list or tracking the move.
                            if (project.setEnvironmentIndex(env, i)) {
                                selectionProvider.updateList(i);
                            }else return;

                            Analytics.trackAction(ReadyApiActions.REORDER_ENVIRONMENTS,
                                    new String[]{"usedDragAndDrop", Boolean.FALSE.toString(), "moveEnvironment", "down"});

                            return;
                        }
                    }

                    i = i + 1;
                }

            }
        }
    }
}
