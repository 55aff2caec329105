/*
 * Shared body of a provider section. A header shows the provider name with either a Connect button
 * or an add button. Below it, a notification area holds one GitAccountPanel per stored credentials
 * of this section's CredentialsType. updateAccountsList rebuilds the rows from
 * GitCredentialStorage. Adding an account gets a new id from ProviderFactory, appends a row, tests
 * it, and passes the result to the subclass's sendAddAccountAnalytics. Rows call back into
 * testConnection, hideStatusIcons and removeAccount, and changes in the row count are followed by
 * updateHeaderControls.
 */
package com.welvitro.readyapi.integrations.vcs.git.ui.manage;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.PreferenceStyle;
import com.welvitro.readyapi.integrations.common.TestConnectionResult;
import com.welvitro.readyapi.integrations.common.ui.manage.account.PanelWithNotificationArea;
import com.welvitro.readyapi.integrations.vcs.git.GitException;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsType;
import com.welvitro.readyapi.integrations.vcs.git.auth.GitCredentialStorage;
import com.welvitro.readyapi.integrations.vcs.git.provider.ProviderFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.UUID;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

abstract class GitProfileBasePanel extends SBPanel {
    private static final MessageSupport MESSAGES = MessageSupport.getMessages(GitProfileBasePanel.class);
    private static final Icon ADD_ICON = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/add_sienna.svg"));

    private final CredentialsType credentialsType;
    private final JPanel accountsPanel;
    private final JPanel headerControlsPanel;
    private final PanelWithNotificationArea notificationArea;
    /**
     * Both buttons are created in addControlsToHeader during construction, and
     * updateHeaderControls dereferences both.
     */
    private JButton addAccountButton;
    private JButton connectButton;

    protected GitProfileBasePanel(String profileName, CredentialsType credentialsType) {
        setBorder(BorderFactory.createEmptyBorder());
        // Two columns: the name label on the left and the header controls pushed to the right.
        // Because of hidemode 1, hidden components take no size.
        setLayout(new MigLayout("wrap 2, hidemode 1", "0[]push[]0", "0[]8[]0"));
        add(SBLabelFactory.createSemiboldH5BodyTextNeutral1Label(profileName).build());

        headerControlsPanel = new SBPanel(new MigLayout("hidemode 1", "0[]0", "0[]0[]0"));
        // Runs from the constructor, so an override executes before credentialsType is set and
        // before any subclass fields are initialized.
        addControlsToHeader(headerControlsPanel);

        add(headerControlsPanel);

        notificationArea = new PanelWithNotificationArea("0[]0");
        accountsPanel = new SBPanel(new MigLayout("hidemode 1, wrap 1", "0[grow,fill]0", "0[]8"));
        notificationArea.add(accountsPanel);
        // The notification area spans both columns below the header.
        add(notificationArea, "span 2, growx");

        this.credentialsType = credentialsType;
        setPanelsBackground(PreferenceStyle.MAIN_PANEL_BACKGROUND);
    }

    // empty by default.
    public void setPanelsBackground(Color color) {
    }

    public void updateAccountsList() {
        // Passes null to showNotification and removes every row. It then adds one row per stored
        // credentials whose value is non-null and whose type this section supports. For example,
        // with two GitHub and one GitLab credentials stored, the GitHub section gets two rows. A
        // parent is required for the final revalidate.
        notificationArea.showNotification(null);
        accountsPanel.removeAll();
        for (UUID credentialsId : GitCredentialStorage.instance()
                .getFilteredCredentialsIdList(entry -> entry.getValue() != null && supportsGitProvider(entry.getValue().getType()))) {
            addAccountPanel(credentialsId);
        }

        updateHeaderControls();
        getParent().revalidate();
    }

    public PanelWithNotificationArea getPanelWithNotificationArea() {
        return notificationArea;
    }

    protected TestConnectionResult createAccountPanel(UUID credentialsId) {
        // The new row is tested right away. The returned SUCCESS or FAILED is what addAccount
        // passes on to analytics.
        return addAccountPanel(credentialsId).testConnectionAfterAccountChanged(credentialsId);
    }

    GitAccountPanel addAccountPanel(UUID credentialsId) {
        GitAccountPanel accountPanel = new GitAccountPanel(credentialsId, this);
        accountsPanel.add(accountPanel);
        // Refreshes this panel and revalidates the parent, so the new row appears without
        // rebuilding the list.
        updateUI();
        getParent().revalidate();

        return accountPanel;
    }

    /**
     * Returns SUCCESS when the provider's test returns normally or throws
     * UnsupportedOperationException. Returns FAILED, after logging, when it throws GitException.
     * Other exceptions propagate, so the method never returns null.
     */
    public TestConnectionResult testConnection(UUID credentialsId) {
        Credentials credentials = null;
        TestConnectionResult result;
        try {
            try {
                ProviderFactory.createProvider(credentialsId).testConnection(credentialsId);
            } catch (UnsupportedOperationException ignore) {
            }
            result = TestConnectionResult.SUCCESS;
        } catch (GitException e) {
            String providerName = "Git";
            if (credentials != null) {
                providerName = credentials.getType().getVcsName();
            }
            Logging.logError(e, MESSAGES.get("GitProfileBasePanel.ConnectedFailed.Message", providerName));
            result = TestConnectionResult.FAILED;
        }

        return result;
    }

    public void removeAccount(GitAccountPanel accountPanel) {
        // Each child is compared with the given row using equals, and matches are removed. The
        // header is then updated, because the count may have dropped to zero.
        for (int componentIndex = 0; componentIndex < accountsPanel.getComponentCount(); componentIndex++) {
            if (accountsPanel.getComponent(componentIndex).equals(accountPanel)) {
                accountsPanel.remove(componentIndex);
            }
        }

        updateHeaderControls();
        revalidate();
    }

    public void hideStatusIcons() {
        // Only GitAccountPanel children are touched; each gets a null status icon.
        for (Component accountComponent : accountsPanel.getComponents()) {
            if (accountComponent instanceof GitAccountPanel) {
                ((GitAccountPanel) accountComponent).setStatusIcon(null);
            }
        }
    }

    protected void updateHeaderControls() {
        // With at least one row, the add button and the account area are shown. With none, only
        // Connect is shown and the empty area is hidden. Both buttons run the same addAccount.
        if (accountsPanel.getComponentCount() > 0) {
            addAccountButton.setVisible(true);
            connectButton.setVisible(false);
            notificationArea.setVisible(true);
        } else {
            addAccountButton.setVisible(false);
            connectButton.setVisible(true);
            notificationArea.setVisible(false);
        }
    }

    protected void addControlsToHeader(JPanel headerControlsPanel) {
        connectButton = SBButtonBuilder.createSecondaryButton()
                .setSize(ButtonSize.EXTRA_SMALL)
                .setAction(new ConnectAction())
                .build();
        headerControlsPanel.add(connectButton);

        addAccountButton = SBButtonBuilder.createSecondaryButton()
                .setSize(ButtonSize.EXTRA_SMALL)
                .setAction(new AddAccountAction())
                .build();
        addAccountButton.setIcon(ADD_ICON);
        // Hidden at first because a new section has no rows; updateHeaderControls changes this
        // later.
        addAccountButton.setVisible(false);
        headerControlsPanel.add(addAccountButton);
    }

    protected boolean supportsGitProvider(CredentialsType credentialsType) {
        // Only an exact type match counts, so each section lists just its own CredentialsType.
        if (credentialsType == this.credentialsType) {
            return true;
        }
        return false;
    }

    protected void addAccount() {
        // The provider for this section's type runs the add flow. A null id means nothing was
        // added, so no row is created and no analytics are sent.
        UUID credentialsId = ProviderFactory.createProvider(credentialsType).addAccount();
        if (credentialsId == null) {
            return;
        }
        TestConnectionResult result = createAccountPanel(credentialsId);
        sendAddAccountAnalytics(result);
    }

    protected abstract void sendAddAccountAnalytics(TestConnectionResult testConnectionResult);

    private void onConnect() {
        addAccount();
    }

    private void onAddAccount() {
        addAccount();
    }

    class ConnectAction extends AbstractAction {
        ConnectAction() {
            super(MESSAGES.get("GitProfileBasePanel.Connect.Button.Caption"));
        }

        public void actionPerformed(ActionEvent e) {
            // The header is updated after adding, because addAccountPanel does not update it
            // itself.
            onConnect();
            updateHeaderControls();
        }
    }

    class AddAccountAction extends AbstractAction {
        AddAccountAction() {
            super(MESSAGES.get("GitProfileBasePanel.AddAccount.Button.Caption"));
        }

        public void actionPerformed(ActionEvent e) {
            // Same flow as ConnectAction; the two differ only in their captions.
            onAddAccount();
            updateHeaderControls();
        }
    }
}
