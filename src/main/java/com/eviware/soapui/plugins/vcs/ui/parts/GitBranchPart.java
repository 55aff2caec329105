/*
 * Shows the project's branches in a combo box, with a button that creates a new branch. Picking a
 * branch saves the project, offers to discard uncommitted changes, switches the branch and reloads
 * the project. reloadBranchList fetches the sorted names into branchNames and marks them dirty
 * only when they changed. refreshBranchSelection copies dirty names into the combo model under the
 * same lock and selects the branch the repository is really on. branchChangeInProgress stops
 * selections made by code, and status refreshes, from starting or disturbing a switch. getData
 * exposes the selected branch name.
 */
package com.eviware.soapui.plugins.vcs.ui.parts;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.VcsBranch;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.actions.VcsCreateBranchAction;
import com.eviware.soapui.plugins.vcs.ui.GitPanel;
import com.eviware.soapui.plugins.vcs.ui.GitPanelPart;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.swing.PopupMenuListenerAdapter;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.util.ReadyTools;
import com.welvitro.readyapi.integrations.vcs.git.GitCommandHelper;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.ConfirmationDialog;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.DiscardChangesOnSwitchBranchConfirmationDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class GitBranchPart implements GitPanelPart, GitBranchPartMessages {

    private static final String BRANCH_ID = "GIT_BRANCH";
    private static final MessageSupport messages = MessageSupport.getMessages(GitBranchPart.class);

    private final GitPanel gitPanel;
    /**
     * Passed to getBranchList to decide whether remote branches appear in the list.
     */
    private final boolean includeRemoteBranches;

    private JComboBox branchComboBox;
    private JButton createBranchButton;
    /**
     * Re-entrancy guard. While it is true, selection events are ignored and updatePanelContent
     * does not resynchronize the combo box.
     */
    private boolean branchChangeInProgress;
    /**
     * True when branchNames has changed since it was last copied into the combo model. Both fields
     * are only changed while holding this object's lock.
     */
    private boolean branchListDirty = false;
    private final List<String> branchNames = new ArrayList<>();


    public GitBranchPart(GitPanel gitPanel, boolean includeRemoteBranches) {
        this.gitPanel = gitPanel;
        this.includeRemoteBranches = includeRemoteBranches;
    }

    @Override
    public String getId() {
        return BRANCH_ID;
    }

    @Override
    public JPanel createContent() {
        JPanel panel = new SBPanel();
        // macOS gets an 8-pixel gap between the combo box and the button, and other systems get 4.
        String fillStyle = "";
        if (ReadyTools.isMac()) {
            fillStyle = "20[grow,fill]8[]20";
        } else {
            fillStyle = "20[grow,fill]4[]20";
        }
        panel.setLayout(new MigLayout("", fillStyle, "0[]0"));

        // The item and popup listeners below keep this project for as long as the combo box
        // exists.
        final WsdlProjectPro project = gitPanel.getSelectedProject();

        branchComboBox = SBComboBoxFactory.medium().accessibleName("gitBranch").build();
        // The list and selection are filled before the item listener is added, so the initial
        // selection does not trigger a branch switch.
        reloadBranchList(project);
        refreshBranchSelection(project);
        branchChangeInProgress = false;
        branchComboBox.addItemListener(e -> onBranchSelected(e, project));
        branchComboBox.addPopupMenuListener(new PopupMenuListenerAdapter() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent popupEvent) {
                // Resynchronizes just before the list opens, so newly fetched names and the actual
                // current branch are shown.
                refreshBranchSelection(project);
            }
        });
        if (ReadyTools.isMac()) {
            // On macOS the combo box also gets a 3-pixel bottom gap.
            panel.add(branchComboBox, "gapbottom 3");
        } else {
            panel.add(branchComboBox);
        }

        createBranchButton = SBButtonBuilder.createSecondaryButton().setAction(new CreateBranchAction(gitPanel))
                .setSize(ButtonSize.EXTRA_SMALL).build();
        panel.add(createBranchButton);
        return panel;
    }

    @Override
    public void updatePanelContent(WsdlProjectPro project) {
        reloadBranchList(project);
        // The selection is corrected only when the combo box shows a name other than the real
        // current branch and no switch is running.
        if (isBranchOutOfSync(project) && !branchChangeInProgress) {
            try {
                if (SwingUtilities.isEventDispatchThread()) {
                    refreshBranchSelection(project);
                } else {
                    // invokeAndWait blocks the calling thread until the model is updated on the
                    // Swing thread. Interruption and errors thrown during the refresh are ignored.
                    SwingUtilities.invokeAndWait(() -> refreshBranchSelection(project));
                }
            } catch (InterruptedException | InvocationTargetException ignored) {
            }
        }
    }

    @Override
    public Object getData() {
        // Items are branch name Strings; this is null when nothing is selected.
        return branchComboBox.getSelectedItem();
    }

    private void onBranchSelected(ItemEvent itemEvent, WsdlProjectPro project) {
        // A JComboBox fires DESELECTED for the old item and SELECTED for the new one, and only the
        // second is handled.
        if (itemEvent.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        if (branchChangeInProgress) {
            return;
        }

        branchChangeInProgress = true;
        try {
            if (!switchToBranch((String) branchComboBox.getSelectedItem(), project)) {
                // If the switch is refused or fails, the selection goes back to the repository's
                // actual branch; the guard stops that from starting another switch.
                branchComboBox.setSelectedItem(getCurrentBranchName(project));
            }
        } finally {
            branchChangeInProgress = false;
        }
    }

    private boolean isBranchOutOfSync(WsdlProjectPro project) {
        // Before createContent runs there is no combo box to compare, so the branch is treated as
        // in sync.
        if (branchComboBox == null) {
            return false;
        }

        final String selectedItem = (String) branchComboBox.getSelectedItem();
        return !StringUtils.equals(getCurrentBranchName(project), selectedItem);
    }

    private void refreshBranchSelection(WsdlProjectPro project) {
        // Uses the same lock as reloadBranchList, so branchNames cannot be replaced while it is
        // being copied into the model.
        synchronized (this) {
            DefaultComboBoxModel model = (DefaultComboBoxModel) branchComboBox.getModel();
            if (branchListDirty) {
                model.removeAllElements();
                model.addAll(branchNames);
                branchListDirty = false;
            }

            String actualBranchName = getCurrentBranchName(project);
            // A null current branch leaves the selection as it is, and an equal one avoids firing
            // extra selection events.
            if (actualBranchName != null && !actualBranchName.equals(model.getSelectedItem())) {
                model.setSelectedItem(actualBranchName);
            }
        }
    }

    /**
     * A VcsIntegrationException is treated the same as having no current branch and gives null.
     */
    private String getCurrentBranchName(WsdlProjectPro project) {
        try {
            VcsBranch branch = GitIntegration.INSTANCE.getCurrentBranch(project);
            return branch != null ? branch.getName() : null;
        } catch (VcsIntegrationException ex) {
            return null;
        }
    }

    private void reloadBranchList(WsdlProjectPro project) {
        List<VcsBranch> branchList;
        try {
            branchList = GitIntegration.INSTANCE.getBranchList(project, includeRemoteBranches, true);
        } catch (VcsIntegrationException ex) {
            // A failed lookup gives an empty list. If names were shown before, this marks them
            // dirty, and the next refresh empties the combo box.
            branchList = Collections.emptyList();
        }

        // Sorting in natural String order keeps the comparison below independent of the order the
        // integration returns branches in.
        final List<String> newNames = branchList.stream()
                .map(VcsBranch::getName)
                .sorted()
                .collect(Collectors.toList());

        // Element-by-element comparison against the previously stored sorted names: going from
        // [dev, main] to [dev, feature, main] differs in size and marks the list dirty.
        boolean listsAreEqual = false;
        if (branchNames.size() == newNames.size()) {
            listsAreEqual = true;
            for (int i = 0; i < branchNames.size(); ++i) {
                if (!branchNames.get(i).equals(newNames.get(i))) {
                    listsAreEqual = false;
                    break;
                }
            }
        }

        // Only the shared list changes here. The combo model is updated later by
        // refreshBranchSelection, so this method does not touch Swing components.
        if (!listsAreEqual) {
            synchronized (this) {
                branchNames.clear();
                branchNames.addAll(newNames);
                branchListDirty = true;
            }
        }
    }

    private boolean switchToBranch(String branchName, WsdlProjectPro project) {
        // The checks run in order: a blank name, a null project, saving, running load tests, then
        // uncommitted changes. Any of these returns false so the caller reverts the selection.
        if (StringUtils.isBlank(branchName)) {
            return false;
        }

        if (project == null) {
            return false;
        }

        WsdlProjectPro savedProject;
        try {
            // The project is saved first, and the returned instance is used for the rest of the
            // switch.
            savedProject = VcsUtils.saveProject(project);
        } catch (IOException ex) {
            Logging.logError(ex, "Unable to save the project");
            return false;
        }

        // Switching is refused while load tests are running; the save above has already happened
        // by then.
        if (ApplicationEnvironment.getTestMonitor().hasRunningLoadTests()) {
            UISupport.showErrorMessage(messages.get("GitPanel.Branch.Change.Error.HaveRunningLoadTests"));
            return false;
        }

        WsdlProjectPro reloadedProject = savedProject;
        try {
            // Uncommitted changes would be lost. The user must confirm, then every change is
            // discarded and the project is reloaded from disk. Declining, or a null reload, aborts
            // the switch.
            if (GitIntegration.INSTANCE.hasUncommittedChanges(savedProject)) {

                ConfirmationDialog confirmationDialog = DiscardChangesOnSwitchBranchConfirmationDialog.build();
                UISupport.showDialog(confirmationDialog);
                if (!confirmationDialog.isConfirmed()) {
                    return false;
                }

                GitCommandHelper.discardAllChanges(savedProject);
                reloadedProject = (WsdlProjectPro) VcsUtils.reloadProject(savedProject);
                if (reloadedProject == null) {
                    return false;
                }
            }

            VcsUtils.sendAnalyticsActionGitDialog("Switch Branch");

            try {
                // A false result from switchBranch still returns true, so onBranchSelected keeps
                // the chosen name instead of reverting it.
                if (!GitIntegration.INSTANCE.switchBranch(reloadedProject, new VcsBranch(branchName))) {
                    return true;
                }

                // After the switch the project is reloaded so it reflects the new branch's files.
                // A null reload falls through to the final return false.
                reloadedProject = (WsdlProjectPro) VcsUtils.reloadProject(reloadedProject);
                if (reloadedProject != null) {
                    return true;
                }
            } catch (VcsIntegrationException ex) {
                Logging.logError(ex);
                return false;
            }
        } finally {
            // Select the new project in the UI if other reloaded, otherwise removed and added project nodes
            if (savedProject != reloadedProject) {
                // Runs on every exit after the save, including the early returns, so a
                // discard-and-reload still re-points the panel even when the switch is later
                // declined or fails.
                gitPanel.setSelectedProject(reloadedProject);

                UISupport.forceSelect(reloadedProject); // tree
                if (UISupport.isTabbedDesktop()) {
                    UISupport.selectAndShow(reloadedProject); // tabs
                }
            }
        }
        // Reached only when reloading after a successful switch returned null.
        return false;
    }

    private class CreateBranchAction extends VcsCreateBranchAction {

        CreateBranchAction(GitPanel gitPanel) {
            super(gitPanel);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            VcsUtils.sendAnalyticsActionGitDialog("Create Branch");
            super.actionPerformed(e);
            // After the base action has run, refreshes this part's branch list and selection for
            // the panel's currently selected project.
            GitBranchPart.this.updatePanelContent(GitBranchPart.this.gitPanel.getSelectedProject());
        }
    }
}
