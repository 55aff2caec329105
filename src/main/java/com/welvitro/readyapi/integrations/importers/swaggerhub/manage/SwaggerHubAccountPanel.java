/*
 * Connects the generic account-row panel to SwaggerHub. Every action looks the account up by its
 * UUID in SwaggerHubCredentialsStorage, and edit and forget then ask the owning manage panel to
 * rebuild its list, so the rows stay in step with the storage.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.manage;

import com.eviware.soapui.support.UISupport;
import com.welvitro.readyapi.integrations.common.TestConnectionResult;
import com.welvitro.readyapi.integrations.common.ui.AccountPanel;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentials;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentialsStorage;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubServiceManager;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubServiceUtils;

import java.util.UUID;

/**
 * Row for one stored Swagger account in account management: edit opens the connection dialog,
 * test calls SwaggerHub with the stored key, forget deletes the account.
 */
public class SwaggerHubAccountPanel extends AccountPanel<SwaggerHubCredentials> {
    private final SwaggerHubManageAccountPanel managePanel;

    public SwaggerHubAccountPanel(UUID credentialsId, SwaggerHubManageAccountPanel managePanel) {
        // The base panel is given the manage panel's notification-area panel rather than one of
        // its own.
        super(credentialsId, managePanel.gePanelWithNotificationArea());
        this.managePanel = managePanel;
    }

    @Override
    protected SwaggerHubCredentials getCredentials(UUID accountId) {
        return SwaggerHubCredentialsStorage.instance().getCredentials(accountId);
    }

    @Override
    protected void editAccount(UUID accountId) {
        ConnectionDialog dialog = new ConnectionDialog(accountId);
        UISupport.showDialog(dialog);
        // The list is rebuilt only when the dialog was approved; a cancelled edit leaves the rows
        // as they are.
        if (dialog.isApproved()) {
            managePanel.updateContent();
        }
    }

    @Override
    protected TestConnectionResult testConnection(UUID accountId) {
        SwaggerHubCredentials credentials = getCredentials(accountId);
        // A new service manager is built for each test from the key and URL holder read from
        // storage, so the test uses the saved credentials.
        SwaggerHubServiceManager.Builder builder = new SwaggerHubServiceManager.Builder();
        SwaggerHubServiceUtils.initializeServiceManagerBuilder(builder, credentials.getAPIKey(), credentials.getUrlHolder());
        return builder.build().getApiService().testConnection();
    }

    @Override
    protected void forgetAccount(UUID accountId) {
        SwaggerHubCredentialsStorage.instance().deleteCredentials(accountId);
        // Refreshing after the delete removes this row from the list.
        managePanel.updateContent();
    }
}
