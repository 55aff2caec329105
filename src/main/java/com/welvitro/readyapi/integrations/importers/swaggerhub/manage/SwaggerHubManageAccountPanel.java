/*
 * Builds the Swagger section of an account-management view: a heading followed by one
 * SwaggerHubAccountPanel per stored credentials id. When no credentials are stored, a login button
 * that opens ConnectionDialog takes their place. The content is read again from storage each time
 * getComponent or updateContent runs. updateContent does nothing until getComponent has created
 * the container. An approved login calls updateContent, so the new account replaces the button.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.manage;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.readyapi.integrations.common.ui.manage.account.ManageAccountPanel;
import com.welvitro.readyapi.integrations.common.ui.manage.account.PanelWithNotificationArea;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentialsStorage;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.UUID;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class SwaggerHubManageAccountPanel implements ManageAccountPanel {
    private static final String LOGIN_BUTTON_TEXT = "Log in to Swagger";
    public static String NAME = "Swagger";
    private JPanel contentPanel;
    private PanelWithNotificationArea notificationPanel;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public JComponent getComponent() {
        contentPanel = new SBPanel(new MigLayout("", "20[grow,fill]20", "16[grow,fill]20"));
        contentPanel.add(createAccountsPanel());
        return contentPanel;
    }

    private JPanel createAccountsPanel() {
        Collection<UUID> credentialsIdList = SwaggerHubCredentialsStorage.instance().getCredentialsIdList();
        JPanel accountsPanel = new SBPanel(new MigLayout("wrap",
                "0[grow,fill]0", "0[]" + (!credentialsIdList.isEmpty() ? "12" : "20") + "[grow,fill]0"));
        accountsPanel.setOpaque(false);

        accountsPanel.add(SBLabelFactory.createSemiboldH5BodyTextNeutral1Label(NAME).build());
        accountsPanel.add(!credentialsIdList.isEmpty() ? createAccountsListPanel(credentialsIdList) : createLoginPanel());
        return accountsPanel;
    }

    private JPanel createLoginPanel() {
        JPanel loginPanel = new SBPanel(new MigLayout("", "0[]0", "0[]0"));
        loginPanel.setOpaque(false);
        loginPanel.add(SBButtonBuilder.createPrimaryButton().setAction(new LoginToSwaggerHubAction()).build());
        return loginPanel;
    }

    private JPanel createAccountsListPanel(final Collection<UUID> credentialsIdList) {
        // The row layout has one more row than there are accounts.
        String layoutConstraints = buildRowLayout(credentialsIdList.size());
        notificationPanel = new PanelWithNotificationArea(layoutConstraints);
        notificationPanel.showNotification(null);
        for (UUID credentialsId : credentialsIdList) {
            notificationPanel.add(new SwaggerHubAccountPanel(credentialsId, this));
        }
        return notificationPanel;
    }

    /**
     * Traced for two accounts: "0", then "0[]16", then "0[]16[]16", then "[]0" is appended, giving
     * "0[]16[]16[]0". Zero accounts gives "0[]0".
     */
    private static String buildRowLayout(int rowsNumber) {
        String rowLayout = "0";
        for (int i = 0; i < rowsNumber; i++) {
            rowLayout += "[]" + 16;
        }
        rowLayout += "[]0";
        return rowLayout;
    }

    public void updateContent() {
        if (contentPanel == null) {
            return;
        }

        // Swing needs revalidate and repaint after the children are replaced, or the old layout
        // stays on screen.
        contentPanel.removeAll();
        contentPanel.add(createAccountsPanel());
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    /**
     * Returns null until an account list has been built. After the list gives way to the login
     * panel, it still returns the last list built.
     */
    public PanelWithNotificationArea gePanelWithNotificationArea() {
        return notificationPanel;
    }

    private class LoginToSwaggerHubAction extends AbstractAction {
        public LoginToSwaggerHubAction() {
            super(LOGIN_BUTTON_TEXT);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            ConnectionDialog dialog = new ConnectionDialog();
            UISupport.showDialog(dialog);
            // A cancelled dialog leaves the panel unchanged.
            if (dialog.isApproved()) {
                updateContent();
            }
        }
    }
}
