/*
 * Shows one hint-coloured label that compares the project's current branch with its remote, using
 * the branch status from the Git integration. createContent must run before updatePanelContent,
 * because it creates the label that updatePanelContent writes to. The part gives no data to the
 * panel, so getData always returns null.
 */
package com.eviware.soapui.plugins.vcs.ui.parts;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.VcsBranchStatus;
import com.eviware.soapui.plugins.vcs.VcsIntegration;
import com.eviware.soapui.plugins.vcs.ui.GitPanelPart;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.readyapi.integrations.vcs.git.GitIntegration;
import com.welvitro.soapui.ui.components.FontFactory;

import javax.annotation.Nullable;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class BranchStatusPart implements GitPanelPart {

    private static final MessageSupport messages = MessageSupport.getMessages(BranchStatusPart.class);

    private static final String BRANCH_STATUS_ID = "BRANCH_STATUS";
    private JLabel statusLabel;

    private VcsIntegration vcsIntegration = GitIntegration.INSTANCE;

    @Override
    public String getId() {
        return BRANCH_STATUS_ID;
    }

    @Override
    public JPanel createContent() {
        // "wrap" puts each component on its own row, and the single column fills the width between
        // 20-pixel side gaps with no vertical padding.
        JPanel panel = new SBPanel(new MigLayout("wrap", "20[grow, fill]20", "0[]0"));

        statusLabel = new JLabel();
        statusLabel.setFont(FontFactory.createRegular());
        statusLabel.setForeground(GlobalStyles.Text.HINT_COLOR);
        panel.add(statusLabel);

        return panel;
    }

    @Override
    public void updatePanelContent(WsdlProjectPro project) {
        if (vcsIntegration == null) {
            statusLabel.setText("");
            return;
        }

        VcsBranchStatus branchStatus = vcsIntegration.getBranchStatus(project);

        // A null status is shown as the branch not having been pushed, which is the case where no
        // ahead or behind counts exist.
        if (branchStatus == null) {
            statusLabel.setText(messages.get("BranchStatusPart.BranchStatusLabel.Text.BranchNotPushed"));
            return;
        }

        // Ahead is checked before behind, so a branch with both reports only the ahead count: 2
        // ahead and 3 behind shows the ahead message with 2.
        int aheadCommitCount = branchStatus.getAheadCommitCount();
        if (aheadCommitCount > 0) {
            statusLabel.setText(
                    messages.get("BranchStatusPart.BranchStatusLabel.Text.BranchIsAhead", aheadCommitCount));
            return;
        }

        int behindCommitCount = branchStatus.getBehindCommitCount();
        if (behindCommitCount > 0) {
            statusLabel.setText(
                    messages.get("BranchStatusPart.BranchStatusLabel.Text.BranchIsBehind", behindCommitCount));
            return;
        }

        // Reached only when neither count is above zero.
        statusLabel.setText(messages.get("BranchStatusPart.BranchStatusLabel.Text.BranchIsUpToDate"));
    }

    @Nullable
    @Override
    public Object getData() {
        return null;
    }
}
