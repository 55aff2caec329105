/*
 * Builds the OAuth 2.0 editor panel for one profile by extending the shared OAuth form with an ID
 * token row, an automation scripts tab and a refresh button. buildUI puts a profile-parameters tab
 * and a scripts tab in a tabbed pane, registers a status-change manager, and shows each token's
 * current status in its row. The manager is created with this form as its listener, so ID token
 * status changes reach onIdTokenStatusChanged, which updates the ID token row. release unregisters
 * the manager. Token retrieval dialogs are built for the profile through the auth entry type
 * selector.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.config.RefreshAccessTokenMethodConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries.OAuth20AuthEntry;
import com.eviware.soapui.impl.AuthRepository.AuthEntryType;
import com.eviware.soapui.impl.rest.actions.oauth.RefreshOAuthAccessTokenAction;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.jgoodies.binding.PresentationModel;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.Nonnull;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

public class OAuth2FormEx extends OAuthFormEx implements OAuth2AccessTokenStatusChangeListener {

    private final static MessageSupport MESSAGES = MessageSupport.getMessages(OAuth2FormEx.class);

    public static final String GET_ID_TOKEN_BUTTON_TEXT = "Get ID Token...";

    public static final String REFRESH_ACCESS_TOKEN_BUTTON_NAME = "refreshAccessTokenButton";
    public static final String GET_ACCESS_TOKEN_BUTTON_NAME = "getAccessTokenButton";
    public static final String GET_ID_TOKEN_BUTTON_NAME = "getIdTokenButton";

    public static final int ACCESS_TOKEN_STATUS_TEXT_WIDTH = 100;

    /**
     * Created in the constructor but registered only in buildUI and unregistered in release, so
     * status events reach this form only while its UI is live.
     */
    private final OAuth2AccessTokenStatusChangeManager statusChangeManager;

    protected OAuth20AuthEntry profile;

    /**
     * Assigned only when addIdTokenPanelToOAuth2Form runs, so it stays null until the ID token
     * section has been built; buildUI and onIdTokenStatusChanged both pass it to
     * setTokenStatusFeedback.
     */
    private OAuth2TokenRow idTokenRow;

    public OAuth2FormEx(OAuth20AuthEntry profile, AbstractXmlInspector inspector) {
        super(inspector);
        this.profile = profile;
        statusChangeManager = new OAuth2AccessTokenStatusChangeManager(this);
    }

    @Override
    public void release() {
        super.release();
        // Unregistering here keeps status events from reaching a form whose components have been
        // released.
        statusChangeManager.unregister();
    }

    @Override
    public void onIdTokenStatusChanged(@Nonnull AccessTokenStatusConfig.Enum status) {
        setTokenStatusFeedback(idTokenRow, status);
    }

    @Nonnull
    @Override
    public OAuth20AuthEntry getProfile() {
        return profile;
    }

    @Override
    protected SBLink getOAuthDocumentationLink() {
        return UISupport.createExternalSBLink("/projects/requests/auth/types/oauth2/index.html",
          MESSAGES.get("OAuth2Form.Form.LearnAbout"));
    }

    @Override
    protected SimpleBindingForm createOAuthForm() {
        // Wrapping the profile in a PresentationModel binds the form's fields to the profile's
        // properties, so edits are written straight to the profile.
        return new SimpleBindingForm(new PresentationModel(profile));
    }

    @Override
    protected JPanel buildUI() {
        SBTabbedPane tabbedPanel = new SBTabbedPane();
        tabbedPanel.addTab("Profile parameters", buildOAuth2Panel());
        tabbedPanel.addTab("Automation scripts", buildAutomationScriptsPanel());
        // Registration comes after both tabs are built, so the token rows already exist when
        // status callbacks arrive.
        statusChangeManager.register();
        // A RETRIEVAL_CANCELED status is kept so the user still sees it. Any other status is reset
        // to the starting status before it is shown, so a status left from an earlier session is
        // not shown as current.
        if(profile.getAccessTokenStatus() != AccessTokenStatusConfig.RETRIEVAL_CANCELED) {
            profile.resetAccessTokenStatusToStartingStatus();
        }
        setTokenStatusFeedback(accessTokenRow, profile.getAccessTokenStatus());
        if(profile.getIdTokenStatus() != AccessTokenStatusConfig.RETRIEVAL_CANCELED) {
            profile.resetAccessTokenStatusToStartingStatus();
        }
        setTokenStatusFeedback(idTokenRow, profile.getIdTokenStatus());
        return createTabPanel(tabbedPanel);
    }

    /**
     * Protected factory so a subclass can supply its own scripts editor for the same profile.
     */
    protected OAuth2ScriptsEditor createScriptsEditor(OAuth20AuthEntry profile) {
        return new OAuth2ScriptsEditor(profile);
    }

    private Component buildAutomationScriptsPanel() {
        JPanel automationPanel = new SBPanel(new BorderLayout());
        OAuth2ScriptsEditor scriptsEditor = createScriptsEditor(profile);
        scriptsEditor.setBackground(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);
        automationPanel.add(scriptsEditor, BorderLayout.CENTER);
        return automationPanel;
    }

    @Override
    protected void addIdTokenPanelToOAuth2Form(SimpleBindingForm oauth2Form) {

        SBTextField accessTokenField = createTokenField("idToken");

        SBLabel accessTokenStatusIcon = createTokenStatusIcon();
        SBLabel accessTokenStatusText = createTokenStatusText();
        JButton getTokenButton = SBButtonBuilder.createSecondaryButton()
          .setAction(new AbstractAction() {

              @Override
              public void actionPerformed(ActionEvent e) {
                  // A fresh form is built on each click and released once showDialog returns, so
                  // no token form outlives its dialog.
                  final OAuthGetTokenForm tokenForm = getIdTokenForm();
                  UISupport.showDialog(tokenForm.getDialog());
                  tokenForm.release();
              }

          }).setSize(ButtonSize.MEDIUM).setText(GET_ID_TOKEN_BUTTON_TEXT).build();

        // Sets the button to the text field's height so the row's components line up.
        OAuth2TokenRow.matchHeight(getTokenButton, accessTokenField);

        getTokenButton.setName(GET_ID_TOKEN_BUTTON_NAME);

        idTokenRow = new OAuth2TokenRow(TokenType.ID, accessTokenField, accessTokenStatusIcon, accessTokenStatusText, null, getTokenButton);
        JPanel idTokenRowPanel = idTokenRow.getComponent();

        oauth2Form.append(MESSAGES.get("OAuth2Form.IdToken.Title"), idTokenRowPanel);
        setHintForLabelOfLastAddedComponent(oauth2Form, MESSAGES.get("OAuth2Form.IdToken.Tooltip"));
        oauth2Form.addInputFieldHintText(MESSAGES.get("OAuth2FormEx.IdToken.HintLabel"));

    }

    @Override
    protected void addPropertyExpansionUI(SBTextField accessTokenField) {
        // this is not needed.
    }

    @Override
    protected OAuthGetTokenForm getAccessTokenForm() {
        return AuthEntryType.getAuthEntryTypeSelector().buildOAuth2AccessTokenForm(profile);
    }

    @Override
    protected OAuthGetTokenForm getIdTokenForm() {
        return AuthEntryType.getAuthEntryTypeSelector().buildOAuth2IdTokenForm(profile);
    }

    @Override
    protected ActionListener getAdvanceButtonListener(JButton refreshAccessTokenButton) {
        // Each click builds a new advanced options dialog for the profile and passes it the
        // refresh button.
        return e -> new OAuth2AdvancedOptionsDialog(profile, refreshAccessTokenButton);
    }

    @Override
    protected JButton createRefreshButton() {
        JButton refreshAccessTokenButton = SBButtonBuilder.createSecondaryButton().setText("Refresh").build();
        refreshAccessTokenButton.setName(REFRESH_ACCESS_TOKEN_BUTTON_NAME);
        refreshAccessTokenButton.addActionListener(new RefreshOAuthAccessTokenAction(profile));
        // The button is shown only when the refresh method is MANUAL and a refresh token is
        // present. For example, MANUAL with an empty refresh token hides it, and so does a
        // non-manual method with a token. The button is hidden rather than disabled.
        boolean enabled = profile.getRefreshAccessTokenMethod().equals(RefreshAccessTokenMethodConfig.MANUAL)
          && !StringUtils.isNullOrEmpty(profile.getRefreshToken());
        refreshAccessTokenButton.setVisible(enabled);
        return refreshAccessTokenButton;
    }

    @Override
    protected AccessTokenStatusConfig.Enum getTokenStartingStatus(TokenType tokenType) {
        // Any token type other than ACCESS falls through to the ID token starting status.
        if(tokenType == TokenType.ACCESS) {
            return profile.getAccessTokenStartingStatus();
        }
        // else tokenType is ID
        return profile.getIdTokenStartingStatus();
    }

    private String setWrappedText(String text) {
        return String.format("<html><div WIDTH=%d>%s</div><html>", ACCESS_TOKEN_STATUS_TEXT_WIDTH, text);
    }

}
