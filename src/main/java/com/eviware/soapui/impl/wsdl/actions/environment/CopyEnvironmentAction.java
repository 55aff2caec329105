/*
 * Gathers the source environments, then the possible target projects, then the user's pick, and
 * copies in that order, ending with an error message as soon as one of the first two lists is
 * empty. Selected names come from the selection provider and are looked up in the source project.
 * Targets are read from the workspace each time the action runs. For each environment, a clash in
 * the target is resolved before copyTo runs, and a count of real copies decides whether a summary
 * is shown. Nothing in this class enables the action after the constructor disables it.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.project.EnvironmentsPanelSelectionProvider;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.AbstractAction;

/**
 * Copies the selected environments, with their services, endpoints and property values, into
 * another open project that the user picks. An environment whose name the target project already
 * uses is copied only when the user agrees to replace the one there. It is constructed disabled.
 */
public class CopyEnvironmentAction extends AbstractAction {
    /**
     * Compared case-sensitively with each selected real name, so it must match exactly the name
     * the selection provider gives for that row.
     */
    private static final String NO_ENVIRONMENT = "No Environment";

    /**
     * When null, actionPerformed returns at once and does nothing.
     */
    @CheckForNull
    WsdlProjectPro project;
    /**
     * Read again on every action, so the copy always uses the current selection.
     */
    EnvironmentsPanelSelectionProvider selectionProvider;

    public CopyEnvironmentAction(WsdlProjectPro project, EnvironmentsPanelSelectionProvider selectionProvider) {
        putValue(SMALL_ICON, ImagePath.themed("/copy.svg"));
        putValue(SHORT_DESCRIPTION, "Copies selected Environments to another open Project");

        this.project = project;
        this.selectionProvider = selectionProvider;
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (project == null) {
            return;
        }

        List<EnvironmentImpl> environments = new ArrayList<>();
        // Names that resolve to nothing, or to an Environment that is not an EnvironmentImpl, are
        // dropped without a message, because only EnvironmentImpl is copied below.
        for (String name : selectionProvider.getSelectedEnvironmentsRealName()) {
            // The "No Environment" row stands for the project's own endpoints and is not copied.
            Environment environment = NO_ENVIRONMENT.equals(name) ? null : project.getEnvironmentByName(name);
            if (environment instanceof EnvironmentImpl environmentImpl) {
                environments.add(environmentImpl);
            }
        }
        // Reached also when only the "No Environment" row is selected, since that row adds nothing
        // to the list.
        if (environments.isEmpty()) {
            UISupport.showErrorMessage("Select one or more Environments to copy");
            return;
        }

        List<WsdlProjectPro> targets = new ArrayList<>();
        // The identity check leaves out the source project; closed projects and projects that are
        // not WsdlProjectPro are also left out.
        for (Project candidate : ApplicationEnvironment.getWorkspace().getProjectList()) {
            if (candidate != project && candidate.isOpen() && candidate instanceof WsdlProjectPro targetProject) {
                targets.add(targetProject);
            }
        }
        if (targets.isEmpty()) {
            UISupport.showErrorMessage("There is no other open Project to copy the Environments to");
            return;
        }

        // The names keep the order of targets, so the chosen name is mapped back to its project by
        // its position in this array.
        String[] targetNames = targets.stream().map(Project::getName).toArray(String[]::new);
        Object selected = UISupport.prompt("Select the Project to copy the Environments to", "Copy Environments", targetNames);
        // A null answer means the prompt was cancelled, and nothing is copied.
        if (selected == null) {
            return;
        }
        WsdlProjectPro target = targets.get(List.of(targetNames).indexOf(selected));

        // Counts only environments that were really copied; ones the user declined or that could
        // not be removed are not counted.
        int copied = 0;
        for (EnvironmentImpl environment : environments) {
            String name = environment.getName();
            Environment existing = target.getEnvironmentByName(name);
            // Only a clashing EnvironmentImpl leads to the prompt; with no environment of that
            // name, or one of another type, the copy goes ahead.
            if (existing instanceof EnvironmentImpl) {
                if (!UISupport.confirm("Project [" + target.getName() + "] already has an Environment named [" + name
                        + "]. Replace it?", "Copy Environments")) {
                    continue;
                }
                target.removeEnvironment(existing);
                // The active environment is never removed; it is then left as it is.
                if (target.getEnvironmentByName(name) == existing) {
                    continue;
                }
            }
            // The copy keeps the source environment's name in the target project.
            environment.copyTo(target, name);
            copied++;
        }

        // With nothing copied, for example when every clash was declined, no message is shown.
        if (copied > 0) {
            UISupport.showInfoMessage(copied + " Environment(s) copied to Project [" + target.getName() + "]");
        }
    }
}
