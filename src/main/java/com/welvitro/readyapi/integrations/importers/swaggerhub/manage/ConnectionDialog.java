/*
 * Modal dialog that collects a Swagger username, an API key and, for on-premise servers, a server
 * URL. It checks them with a test connection and then saves them to the credentials storage. When
 * built with an id, it loads the stored credentials to prefill the fields and overwrites them on
 * success; without an id it adds a new entry. The anonymous URL holder reads the selected
 * credential type and the on-prem field live, so one object drives the test connection, the saved
 * URL and the API-key link. buildContent must run before the connect action, because it creates
 * the fields that action reads.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.manage;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.radiobuttons.SBRadioButton;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.PlatformUtils;
import com.welvitro.readyapi.integrations.common.TestConnectionResult;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentialType;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentials;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentialsStorage;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubServiceManager;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubServiceUtils;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerHubURLHolder;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.SwaggerhubClient;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.FontFactory;
import com.welvitro.soapui.ui.components.textfield.PasswordField;
import com.welvitro.soapui.ui.components.textfield.TextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class ConnectionDialog extends ReadyApiBaseDialog {
    /**
     * Base of the API-key page link when the public service is selected; it already ends with a
     * slash.
     */
    private static final String APP_URL = "https://" + SwaggerhubClient.APP_SWAGGERHUB_ENDPOINT + "/";
    private static final int WIDTH = 600;
    private static final int HEIGHT = 400;

    private TextField usernameField;
    private PasswordField apiKeyField;
    private TextField onPremUrlField;
    /**
     * Current radio selection. The radio listeners write it and urlHolder reads it, so changing it
     * switches every URL the dialog produces.
     */
    private SwaggerHubCredentialType credentialType;

    /**
     * Null for a new connection until the first successful save, which stores the id returned by
     * the storage.
     */
    private UUID credentialsId;
    /**
     * The stored credentials being edited, or null for a new connection; used only to prefill the
     * fields.
     */
    private final SwaggerHubCredentials credentials;
    private SwaggerHubServiceManager serviceManager;
    /**
     * Kept so each connect attempt can reconfigure and rebuild the same builder.
     */
    private SwaggerHubServiceManager.Builder serviceManagerBuilder;

    /**
     * Every method re-reads credentialType and the URL field on each call, so a value taken before
     * the user changes the selection can be stale.
     */
    private final SwaggerHubURLHolder urlHolder = new SwaggerHubURLHolder() {
        @Override
        public boolean isOnPrem() {
            if (credentialType == SwaggerHubCredentialType.SWAGGER_HUB_ON_PREMISE) {
                return true;
            }
            return false;
        }

        @Override
        public String getSwaggerHubUrlValue() {
            // For the public service this is the fixed API address with a trailing slash; on-prem
            // it is whatever the user typed, trimmed.
            return isOnPrem() ? onPremUrlField.getText().trim() : "https://" + SwaggerhubClient.API_SWAGGERHUB_ENDPOINT + "/";
        }

        @Override
        public String getSwaggerHubHost() {
            return isOnPrem() ? onPremUrlField.getText().trim() : SwaggerhubClient.API_SWAGGERHUB_ENDPOINT;
        }
    };

    public ConnectionDialog() {
        this(null);
    }

    public ConnectionDialog(final UUID credentialsId) {
        super(ConnectionDialogMessages.TITLE, new Dimension(WIDTH, HEIGHT));

        this.credentialsId = credentialsId;
        this.credentials = credentialsId != null ? SwaggerHubCredentialsStorage.instance().getCredentials(credentialsId) : null;
        // With no stored credentials the dialog starts on the public service type.
        this.credentialType = credentials != null ? credentials.getType() : SwaggerHubCredentialType.SWAGGER_HUB;

        serviceManagerBuilder = new SwaggerHubServiceManager.Builder();
        // This first manager is built before any key is known; ConnectAction rebuilds it once the
        // form is filled.
        serviceManager = serviceManagerBuilder.build();
    }

    protected Border getDefaultBottomPanelBorder() {
        return BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
                GlobalStyles.Common.LIGHT_BORDER_COLOR), defaultEmptyBorder);
    }

    /**
     * Adds the rows top to bottom: prompt, credential type, username, API key. The primary Connect
     * button comes before Cancel.
     */
    public JComponent buildContent() {
        final JPanel mainPanel = new SBPanel(new MigLayout("wrap", "20[grow,fill]20", "20[]16[]20[]20[]20"));
        mainPanel.setOpaque(true);

        mainPanel.add(SBLabelFactory.createNoUppercaseBodyTextNeutral1Label(ConnectionDialogMessages.SELECT_CREDENTIALS_TYPE).build());
        mainPanel.add(createAuthTypePanel());
        mainPanel.add(createUsernamePanel());
        mainPanel.add(createApiKeyPanel());

        addButton(SBButtonBuilder.createPrimaryButton()
                .setSize(ButtonSize.EXTRA_SMALL)
                .setAction(new ConnectAction())
                .build());
        addButton(SBButtonBuilder.createSecondaryButton()
                .setAction(new ReadyApiBaseDialog.DefaultCancelButtonAction(this))
                .build());

        return mainPanel;
    }

    private JPanel createAuthTypePanel() {
        // The URL field must exist before the radio buttons are selected below, because their
        // listeners toggle its visibility.
        onPremUrlField = createTextField(ConnectionDialogMessages.ON_PREM_URL_FIELD);
        // urlHolder.isOnPrem reflects the type loaded from storage here, so the stored URL is
        // copied only for on-prem entries.
        if (credentials != null && urlHolder.isOnPrem()) {
            onPremUrlField.setText(credentials.getUrlHolder().getSwaggerHubUrlValue());
        }

        final JPanel panel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]4[]0"));

        final ButtonGroup credentialTypeButtonGroup = new ButtonGroup();

        final SBRadioButton swaggerHubCheckbox = createCredentialTypeRadioButton(ConnectionDialogMessages.LOGIN_TO_SWAGGER_HUB, SwaggerHubCredentialType.SWAGGER_HUB);
        credentialTypeButtonGroup.add(swaggerHubCheckbox);
        panel.add(swaggerHubCheckbox);

        final JPanel onPremSubpanel = new SBPanel(new MigLayout("", "0[]8[grow,fill]0", "0[]0"));
        final SBRadioButton onPremCheckbox = createCredentialTypeRadioButton(ConnectionDialogMessages.USE_ON_PREM_URL, SwaggerHubCredentialType.SWAGGER_HUB_ON_PREMISE);
        onPremSubpanel.add(onPremCheckbox);
        onPremSubpanel.add(onPremUrlField);
        credentialTypeButtonGroup.add(onPremCheckbox);
        panel.add(onPremSubpanel);

        // Selecting a button fires its item listener, which sets credentialType again and hides
        // the URL field unless on-prem is chosen.
        if (urlHolder.isOnPrem()) {
            onPremCheckbox.setSelected(true);
        } else {
            swaggerHubCheckbox.setSelected(true);
        }
        return panel;
    }

    private JPanel createUsernamePanel() {
        final JPanel panel = new SBPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]4[]0"));
        panel.add(SBLabelFactory.createNoUppercaseBodyTextNeutral1Label(ConnectionDialogMessages.USER_NAME_FIELD).build());

        usernameField = createTextField(ConnectionDialogMessages.USER_NAME_FIELD);
        if (credentials != null) {
            usernameField.setText(credentials.getName());
        }
        panel.add(usernameField);
        return panel;
    }

    private JPanel createApiKeyPanel() {
        final JPanel panel = new SBPanel(new MigLayout("wrap", "0[grow,fill]8[]0", "0[]4[]0"));
        panel.add(SBLabelFactory.createNoUppercaseBodyTextNeutral1Label(ConnectionDialogMessages.API_KEY_FIELD).build(), "span");

        apiKeyField = TextFieldFactory.createPasswordField(ConnectionDialogMessages.API_KEY_FIELD).withHidePassword(true);
        if (credentials != null) {
            apiKeyField.setText(credentials.getAPIKey());
        }

        panel.add(apiKeyField);
        panel.add(createGetApiKeyLink());
        return panel;
    }

    private static TextField createTextField(final String name) {
        final TextField textField = TextFieldFactory.createTextField();
        textField.setPreferredSize(new Dimension(textField.getPreferredSize().width, 24));
        textField.setName(name);
        return textField;
    }

    private SBRadioButton createCredentialTypeRadioButton(final String buttonName,
                                                          final SwaggerHubCredentialType type) {
        final SBRadioButton radioButton = ButtonFactory.createRadioButton(buttonName);
        // Only SELECTED events act, so the deselect event from the other button in the group
        // changes nothing.
        radioButton.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                credentialType = type;
                onPremUrlField.setVisible(type == SwaggerHubCredentialType.SWAGGER_HUB_ON_PREMISE);
            }
        });
        return radioButton;
    }

    private JLabel createGetApiKeyLink() {
        final JLabel getApiKeyLink = new JLabel(ConnectionDialogMessages.GET_API_KEY_LINK);
        getApiKeyLink.setFont(FontFactory.createSemibold());
        getApiKeyLink.setForeground(GlobalStyles.Button.EXTERNAL_LINK_COLOR);
        getApiKeyLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        getApiKeyLink.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent event) {
                // On-prem with a blank URL, a click shows the empty-field error and opens nothing.
                // When the field is hidden the check passes.
                if (isFieldEmpty(onPremUrlField)) {
                    return;
                }
                try {
                    // Any failure, whether from URI syntax or from opening the browser, ends in
                    // the same generic error message.
                    PlatformUtils.openDefaultBrowser(new URI(getApiKeyPageUrl()));
                } catch (final Exception exception) {
                    UISupport.showErrorMessage(ConnectionDialogMessages.OPEN_API_KEY_PAGE_ERROR);
                }
            }

            @Override
            public void mouseEntered(final MouseEvent event) {
                getApiKeyLink.setForeground(GlobalStyles.Button.EXTERNAL_LINK_HOVERED_COLOR);
            }

            @Override
            public void mouseExited(final MouseEvent event) {
                getApiKeyLink.setForeground(GlobalStyles.Button.EXTERNAL_LINK_COLOR);
            }
        });

        return getApiKeyLink;
    }

    /**
     * An on-prem host without a trailing slash gets one added before "settings/apiKey". APP_URL
     * already ends with a slash, so nothing is added for the public service.
     */
    private String getApiKeyPageUrl() {
        String swaggerHubAppHost = urlHolder.isOnPrem() ? urlHolder.getSwaggerHubHost() : APP_URL;
        if (!swaggerHubAppHost.endsWith("/")) {
            swaggerHubAppHost += "/";
        }

        return swaggerHubAppHost + "settings/apiKey";
    }

    /**
     * A field counts as empty only when it exists, is shown and holds only whitespace. The error
     * message names the field by its component name, so callers only need to return.
     */
    private static boolean isFieldEmpty(final TextField textField) {
        if (textField != null && textField.isVisible() && StringUtils.isBlank(textField.getText())) {
            UISupport.showErrorMessage(String.format(ConnectionDialogMessages.FIELD_IS_EMPTY_ERROR, textField.getName()));
            return true;
        }
        return false;
    }

    /**
     * Same rule as isFieldEmpty, applied to the password field.
     */
    private static boolean isPasswordFieldEmpty(final PasswordField passwordField) {
        if (passwordField != null && passwordField.isVisible() && StringUtils.isBlank(passwordField.getText())) {
            UISupport.showErrorMessage(String.format(ConnectionDialogMessages.FIELD_IS_EMPTY_ERROR, passwordField.getName()));
            return true;
        }
        return false;
    }

    private class ConnectAction extends ReadyApiBaseDialog.DefaultOkButtonAction {
        public ConnectAction() {
            super(ConnectionDialog.this, ConnectionDialogMessages.CONNECT_BUTTON);
        }

        @Override
        public void actionPerformed(final ActionEvent actionEvent) {
            // Validation stops at the first empty field, so each click shows at most one error.
            if (isFormInvalid()) {
                return;
            }

            // The wait cursor is reset on both the failure path and the success path below.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            final String username = usernameField.getText();
            final String apiKey = apiKeyField.getText();

            // The builder receives the typed key and the live urlHolder, so the test uses the
            // current radio selection.
            SwaggerHubServiceUtils.initializeServiceManagerBuilder(serviceManagerBuilder, apiKey, urlHolder);
            serviceManager = serviceManagerBuilder.build();

            // The test runs before anything is saved, so credentials that fail it never reach
            // storage.
            final TestConnectionResult testConnectionResult = serviceManager.getApiService().testConnection();
            if (testConnectionResult != TestConnectionResult.SUCCESS) {
                setCursor(Cursor.getDefaultCursor());
                UISupport.showErrorMessage(testConnectionResult.getMessage());
                return;
            }

            // The username and key are saved as typed, without trimming; only the URL comes
            // through urlHolder.
            final SwaggerHubCredentials credentials = new SwaggerHubCredentials(urlHolder.getSwaggerHubUrlValue(), username, apiKey);
            if (credentialsId != null) {
                SwaggerHubCredentialsStorage.instance().setCredentials(credentialsId, credentials);
            } else {
                credentialsId = SwaggerHubCredentialsStorage.instance().addCredentials(credentials);
            }

            setCursor(Cursor.getDefaultCursor());
            // The dialog closes as approved only when an id is known; if the storage returns none,
            // it stays open.
            if (credentialsId != null) {
                dialogApproved();
            }
        }

        /**
         * Checks in order: on-prem URL (only while it is visible), then username, then API key.
         */
        private boolean isFormInvalid() {
            return isFieldEmpty(onPremUrlField)
                    || isFieldEmpty(usernameField)
                    || isPasswordFieldEmpty(apiKeyField);
        }
    }
}
