/*
 * Builds the editor form for an OAuth 1.0 auth profile on top of the shared OAuth form base class,
 * filling its OAuth2-named hooks with OAuth 1 behaviour. buildUI puts the parameters panel in a
 * tab and registers the status change manager, so token secret status changes arrive through
 * onTokenSecretStatusChanged. It then resets both token statuses to their starting status unless
 * retrieval was canceled, and shows each status on its row. tokenSecretRow is assigned only in
 * addIdTokenPanelToOAuth2Form, so it stays null until that hook has run. release unregisters the
 * manager after the base class releases.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.jgoodies.binding.PresentationModel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.Nonnull;
import javax.swing.JButton;
import javax.swing.JPanel;

public class OAuth1FormEx extends OAuthFormEx implements OAuth1TokenStatusChangeListener {
    private static final MessageSupport MESSAGES = MessageSupport.getMessages(OAuth1FormEx.class);

    private AuthEntries.OAuth10AuthEntry profile;
    private final OAuth1TokenStatusChangeManager statusChangeManager;
    /**
     * Row showing the token secret field and its status; written by onTokenSecretStatusChanged and
     * buildUI.
     */
    protected OAuth2TokenRow tokenSecretRow;


    public OAuth1FormEx(AuthEntries.OAuth10AuthEntry profile, AbstractXmlInspector inspector) {
        super(inspector);
        this.profile = profile;
        // The manager gets this form as its listener; it is only registered in buildUI and
        // unregistered in release.
        statusChangeManager  = new OAuth1TokenStatusChangeManager(this);
    }

    @Override
    public void onTokenSecretStatusChanged(@Nonnull AccessTokenStatusConfig.Enum status) {
        setTokenStatusFeedback(tokenSecretRow, status);
    }

    @Override
    public AuthEntries.OAuth10AuthEntry getProfile() {
        return profile;
    }

    @Override
    protected SBLink getOAuthDocumentationLink() {
        return UISupport.createExternalSBLink("/projects/requests/auth/types/oauth1/about.html",
                MESSAGES.get("OAuth1Form.Form.LearnAbout"));
    }

    @Override
    protected SimpleBindingForm createOAuthForm() {
        return new SimpleBindingForm(new PresentationModel(getProfile()));
    }

    @Override
    protected void addIdTokenPanelToOAuth2Form(SimpleBindingForm oauth2Form) {
        SBTextField accessTokenField = createTokenField("tokenSecret");
        SBLabel accessTokenStatusIcon = createTokenStatusIcon();
        SBLabel accessTokenStatusText = createTokenStatusText();
        // The secret row reuses the ACCESS token type and passes null for its last two components.
        tokenSecretRow = new OAuth2TokenRow(TokenType.ACCESS, accessTokenField, accessTokenStatusIcon, accessTokenStatusText, null, null);
        JPanel idTokenRowPanel = tokenSecretRow.getComponent();
        oauth2Form.append(MESSAGES.get("OAuth1Form.TokenSecret.Title"), idTokenRowPanel);
        setHintForLabelOfLastAddedComponent(oauth2Form, MESSAGES.get("OAuth1Form.TokenSecret.Tooltip"));
        oauth2Form.addInputFieldHintText(MESSAGES.get("OAuth1Form.TokenSecret.HintLabel"));
    }

    // OAuth 1 token fields get no property expansion UI
    @Override
    protected void addPropertyExpansionUI(SBTextField accessTokenField) {
    }

    @Override
    protected OAuthGetTokenForm getAccessTokenForm() {
        return new OAuth1GetTokenForm(profile);
    }

    @Override
    protected ActionListener getAdvanceButtonListener(JButton refreshAccessTokenButton) {
        return new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new OAuth1AdvancedOptionsDialog(profile);
            }
        };
    }

    /**
     * Returning null means no refresh button is supplied for OAuth 1 profiles.
     */
    @Override
    protected JButton createRefreshButton() {
        return null;
    }

    @Override
    protected AccessTokenStatusConfig.Enum getTokenStartingStatus(TokenType tokenType) {
        // tokenType is ignored, so every token type starts from the profile's access token
        // starting status.
        return profile.getAccessTokenStartingStatus();
    }


    @Override
    protected JPanel buildUI() {

        SBTabbedPane tabbedPanel = new SBTabbedPane();
        tabbedPanel.addTab("Profile parameters", buildOAuth2Panel());
        // Registration starts status callbacks to this form; release undoes it.
        statusChangeManager.register();

        // A canceled retrieval status is kept so the form still shows it; any other status goes
        // back to the profile's starting status before it is displayed.
        if (!(profile.getAccessTokenStatus() == AccessTokenStatusConfig.RETRIEVAL_CANCELED)) {
            profile.resetAccessTokenStatusToStartingStatus();
        }
        setTokenStatusFeedback(accessTokenRow, profile.getAccessTokenStatus());

        // The token secret status follows the same rule, so a canceled secret retrieval also stays
        // visible.
        if (!(profile.getTokenSecretStatus() == AccessTokenStatusConfig.RETRIEVAL_CANCELED)) {
            profile.resetTokenSecretStatusToStartingStatus();
        }
        setTokenStatusFeedback(tokenSecretRow, profile.getTokenSecretStatus());

        return createTabPanel(tabbedPanel);
    }

    @Override
    public void release() {
        super.release();
        // Unregistering after the base release stops further status callbacks to this form.
        statusChangeManager.unregister();
    }
}
