/*
 * Lists the project's branches, preselects the current one and switches to the chosen branch when
 * OK is confirmed. The constructor records whether the project has a remote repository and passes
 * that flag into the branch query. getDialogSections adds the list panel to the sections from the
 * parent class, and handleOk reloads the project when switchBranch reports true.
 */
package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.VcsBranch;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Logging;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;

import java.util.EnumMap;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Branch Selection Dialog
 */
public class VcsBranchSelectionDialog extends VcsSimpleDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(VcsBranchSelectionDialog.class);
    private JList<VcsBranch> branchList;
    private final boolean hasRemoteRepository;

    public VcsBranchSelectionDialog(WsdlProjectPro project) {
        super(project,
                messages.get("VcsBranchSelectionDialog.dialog.title"),
                messages.get("VcsBranchSelectionDialog.dialog.description", project.getName()),
                null, true);

        hasRemoteRepository = GitIntegration.INSTANCE.hasRemoteRepository(project);
    }

    @Override
    protected EnumMap<SortingOrder, JPanel> getDialogSections() {
        // If listing branches fails, the error is shown and the sections come back without a
        // branch list.
        EnumMap<SortingOrder, JPanel> result = super.getDialogSections();
        try {
            JPanel branchListPanel = buildBranchListPanel();
            putPanelAccordingToOrder(result, branchListPanel);
        } catch (VcsIntegrationException ex) {
            UISupport.showErrorMessage(ex);
        }

        return result;
    }

    protected JPanel buildBranchListPanel() {
        DefaultListModel<VcsBranch> branchesListModel = new DefaultListModel<>();
        List<VcsBranch> branchList = vcsIntegration.getBranchList(project, hasRemoteRepository);
        branchList.forEach(branchesListModel::addElement);
        // The local list shadows the field here, so the field is reached through this.
        this.branchList = new JList<>(branchesListModel);
        // Selects and scrolls to the first branch marked current; if none is marked, the list
        // starts with no selection.
        for (VcsBranch branch : branchList) {
            if (branch.isCurrent()) {
                this.branchList.setSelectedValue(branch, true);
                break;
            }
        }

        JPanel result = new SBPanel();
        result.setLayout(new MigLayout("wrap", "8[fill,grow]8", "0[fill,grow]0"));
        result.add(new CommonJScrollPane(this.branchList));
        result.setName(SortingOrder.BRANCH_LIST.toString());
        return result;
    }

    protected boolean handleOk() {
        try {
            // The project is reloaded only when switchBranch returns true; on a
            // VcsIntegrationException the error is logged and shown and the method returns false.
            if (vcsIntegration.switchBranch(project, branchList.getSelectedValue())) {
                reloadProject();
            }
        } catch (VcsIntegrationException e) {
            Logging.logError(e);
            UISupport.showErrorMessage(e.getMessage());
            return false;
        }
        return true;
    }
}
