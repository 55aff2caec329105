/*
 * Supplies the "Git" entry of the account management settings. Each call to getComponent builds a
 * new single-column panel with one section per Git provider, in a fixed order, and fills each
 * section from the stored credentials.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.manage;

import com.eviware.soapui.support.SBPanel;
import com.welvitro.readyapi.integrations.common.ui.manage.account.ManageAccountPanel;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class GitManageAccountPanel implements ManageAccountPanel {

    public static String NAME = "Git";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public JComponent getComponent() {
        JPanel panel = new SBPanel();
        // Seven row slots, one for each provider section added below, with a 4px gap above the
        // first.
        panel.setLayout(new MigLayout("wrap 1", "0[grow,fill]0", "4[]0[]0[]0[]0[]0[]0[]0"));

        addProfilePanel(panel, new GitHubProfilePanel());
        addProfilePanel(panel, new GitHubEnterpriseProfilePanel());
        addProfilePanel(panel, new GitProfilePanel());
        addProfilePanel(panel, new BitbucketProfilePanel());
        addProfilePanel(panel, new BitbucketServerProfilePanel());
        addProfilePanel(panel, new GitLabProfilePanel());
        addProfilePanel(panel, new GitLabEnterpriseProfilePanel());

        return panel;
    }

    /**
     * The section is attached to the parent before updateAccountsList runs, because that method
     * revalidates getParent() and needs a parent to exist.
     */
    private void addProfilePanel(JPanel parent, GitProfileBasePanel gitProfileBasePanel) {
        parent.add(gitProfileBasePanel);
        gitProfileBasePanel.updateAccountsList();
    }
}
