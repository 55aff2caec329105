/*
 * Builds the Swing panel for editing an OAuth authorization profile and keeps the access-token row
 * and the inspector's tab icon in step with the token's status. buildOAuth2Panel asks a subclass
 * for the bound form and fills it with the subclass's initial fields, a spacer, an access-token
 * row and an ID-token section. It then wraps the form with a documentation link underneath. Token
 * fields bind through the form's presentation model, so oAuth2Form must be assigned before any
 * token field is created. Status changes arrive through onAccessTokenStatusChanged and are turned
 * into row feedback and an inspector icon; release frees the presentation model.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.jgoodies.binding.adapter.Bindings;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.Nonnull;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public abstract class OAuthFormEx extends AbstractAuthenticationForm {
    private static final MessageSupport messages = MessageSupport.getMessages(OAuthFormEx.class);
    private static final String GET_ACCESS_TOKEN_BUTTON_TEXT = "Get Access Token...";
    public static final String ADVANCED_BUTTON_TEXT = "Advanced...";
    protected static final Insets TOKEN_FIELD_INSETS = new Insets(5, 5, 5, 5);
    protected static final float TOKEN_STATUS_TEXT_FONT_SCALE = 0.95f;
    /**
     * May be null; every icon update checks it first, so the form also works without an inspector.
     */
    protected final AbstractXmlInspector inspector;
    protected SimpleBindingForm oAuth2Form;
    protected OAuth2TokenRow accessTokenRow;

    public OAuthFormEx(AbstractXmlInspector inspector) {
        this.inspector = inspector;
    }

    @Override
    protected Component buildOAuth2Panel() {
        // Assigned before populating because createTokenField reads oAuth2Form's presentation
        // model to bind each token field.
        oAuth2Form = createOAuthForm();
        populateOAuth2Form(oAuth2Form);
        JPanel profileParamsPanel = new SBPanel(new BorderLayout());
        JPanel centerPanel = oAuth2Form.getPanel();
        centerPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JPanel southPanel = new SBPanel(new MigLayout("insets 0, gapy 0", "[grow]", ""));
        SBLink oAuthDocumentationLink = getOAuthDocumentationLink();
        oAuthDocumentationLink.setBorder(new EmptyBorder(8, 8, 8, 8));
        southPanel.add(oAuthDocumentationLink, "growx");
        // A one-pixel top rule in the card border colour separates the link strip from the form
        // above it.
        southPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, CARD_BORDER_COLOR));
        profileParamsPanel.add(centerPanel, BorderLayout.CENTER);
        profileParamsPanel.add(southPanel, BorderLayout.SOUTH);
        profileParamsPanel.setBorder(BorderFactory.createEmptyBorder());
        return profileParamsPanel;
    }

    protected abstract SBLink getOAuthDocumentationLink();

    protected abstract SimpleBindingForm createOAuthForm();


    private void populateOAuth2Form(SimpleBindingForm oAuth2Form) {
        initForm(oAuth2Form);
        // spacer
        oAuth2Form.addSpace(10);
        addAccessTokenPanelToOAuth2Form(oAuth2Form);
        addIdTokenPanelToOAuth2Form(oAuth2Form);
    }

    protected abstract void addIdTokenPanelToOAuth2Form(SimpleBindingForm oAuth2Form);

    protected abstract void addPropertyExpansionUI(SBTextField tokenField);

    private void addAccessTokenPanelToOAuth2Form(SimpleBindingForm oAuth2Form) {
        // text field for token data
        final SBTextField accessTokenField = createTokenField("accessToken");
        addPropertyExpansionUI(accessTokenField);
        // token status icon (label with icon)
        SBLabel accessTokenStatusIcon = createTokenStatusIcon();
        // token status text
        SBLabel accessTokenStatusText = createTokenStatusText();
        // button
        final OAuthGetTokenForm tokenForm = getAccessTokenForm();
        // The token dialog is built and packed once, when the row is created, and every click of
        // the button shows that same instance.
        final JDialog dialog = tokenForm.getDialog();
        dialog.pack();
        JButton getAccessTokenButton = SBButtonBuilder.createSecondaryButton().setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                UISupport.showDialog(dialog);
                // Called right after UISupport.showDialog returns, on each click.
                tokenForm.release();
            }
        }).setText(GET_ACCESS_TOKEN_BUTTON_TEXT).setSize(ButtonSize.MEDIUM).build();
        OAuth2TokenRow.matchHeight(getAccessTokenButton, accessTokenField);
        getAccessTokenButton.setName("getAccessTokenButton");

        // button
        JButton refreshAccessTokenButton = createRefreshButton();

        // Kept in a field because onAccessTokenStatusChanged later sends every status update to
        // this row.
        accessTokenRow = new OAuth2TokenRow(TokenType.ACCESS, accessTokenField, accessTokenStatusIcon,
                accessTokenStatusText, refreshAccessTokenButton, getAccessTokenButton);
        // panel to contain token row
        JPanel accessTokenRowPanel = accessTokenRow.getComponent();
        oAuth2Form.append("Access Token", accessTokenRowPanel);
        oAuth2Form.addInputFieldHintText(messages.get("OAuthFormEx.AccessToken.HintLabel"));

        JPanel advancePanel = new SBPanel();
        advancePanel.setLayout(new BoxLayout(advancePanel, BoxLayout.X_AXIS));
        JButton advanceBtn = SBButtonBuilder.createSecondaryButton().setSize(ButtonSize.MEDIUM).setText(ADVANCED_BUTTON_TEXT).build();
        // The subclass builds this listener and is given the same refresh button that sits in the
        // access-token row.
        advanceBtn.addActionListener(getAdvanceButtonListener(refreshAccessTokenButton));
        advancePanel.add(advanceBtn);
        oAuth2Form.append(advancePanel);
    }

    protected abstract OAuthGetTokenForm getAccessTokenForm();

    /**
     * Defaults to null, meaning no ID-token form is supplied unless a subclass overrides it.
     */
    protected OAuthGetTokenForm getIdTokenForm() {
        return null;
    }

    protected abstract ActionListener getAdvanceButtonListener(JButton refreshButton);

    protected SBTextField createTokenField(String fieldName) {
        // fieldName is both the component name and the presentation-model property the text is
        // bound to, for example "accessToken"; oAuth2Form must already be set.
        SBTextField tokenField = TextFieldFactory.createTextField(30);
        tokenField.setName(fieldName);
        tokenField.setMargin(OAuth2FormEx.TOKEN_FIELD_INSETS);
        Bindings.bind(tokenField, oAuth2Form.getPresentationModel().getModel(fieldName));
        return tokenField;
    }

    protected SBLabel createTokenStatusIcon() {
        SBLabel tokenStatusIcon = SBLabelFactory.createDefaultLabel("").build();
        // Both status labels start empty and hidden.
        tokenStatusIcon.setVisible(false);
        return tokenStatusIcon;
    }

    protected SBLabel createTokenStatusText() {
        SBLabel tokenStatusText = SBLabelFactory.createDefaultLabel("").build();
        tokenStatusText.setFont(scaledFont(tokenStatusText, TOKEN_STATUS_TEXT_FONT_SCALE));
        tokenStatusText.setVisible(false);
        // An X alignment of 0.5 centres the label within box-style layouts.
        tokenStatusText.setAlignmentX(0.5f);
        return tokenStatusText;
    }

    protected abstract JButton createRefreshButton();

    private Font scaledFont(JComponent component, float scale) {
        Font currentFont = component.getFont();
        // The derived font keeps family and style and only changes the size, e.g. 12 pt * 0.95 =
        // 11.4 pt.
        return currentFont.deriveFont(currentFont.getSize() * scale);
    }

    /**
     * Statuses not listed here, such as WAITING_FOR_AUTHORIZATION, leave both the row and the
     * inspector icon unchanged.
     */
    protected void setTokenStatusFeedback(OAuth2TokenRow tokenRow, AccessTokenStatusConfig.Enum status) {
        if (status == AccessTokenStatusConfig.UNKNOWN) {
            setDefaultFeedback(tokenRow);
        } else if (status == AccessTokenStatusConfig.ENTERED_MANUALLY) {
            setEnteredManuallyFeedback(tokenRow, status);
        } else if (status == AccessTokenStatusConfig.RETRIEVED_FROM_SERVER) {
            setSuccessfulFeedback(tokenRow, status);
        } else if (status == AccessTokenStatusConfig.RETRIEVAL_CANCELED) {
            setCanceledFeedback(tokenRow);
        } else if (status == AccessTokenStatusConfig.EXPIRED) {
            setFailedFeedback(tokenRow, status);
        }
    }

    // success state if token was entered by user
    private void setEnteredManuallyFeedback(OAuth2TokenRow tokenRow, AccessTokenStatusConfig.Enum status) {
        tokenRow.setEnteredManuallyFeedback();
        if (inspector != null) {
            inspector.setIcon(ProfileSelectionForm.AUTH_ENABLED_ICON);
        }
    }

    // success state
    private void setSuccessfulFeedback(OAuth2TokenRow tokenRow, AccessTokenStatusConfig.Enum status) {
        tokenRow.setSuccessfulFeedback(status);
        if (inspector != null) {
            inspector.setIcon(ProfileSelectionForm.AUTH_ENABLED_ICON);
        }
    }

    // failure state
    private void setFailedFeedback(OAuth2TokenRow tokenRow, AccessTokenStatusConfig.Enum status) {
        tokenRow.setFailedFeedback(status);
        if (inspector != null) {
            // An expired token shows the failure icon on the inspector tab as well as on the row.
            inspector.setIcon(OAuth2TokenRow.FAIL_ICON);
        }
    }

    // cancel state (revert to what the status before entering)
    private void setCanceledFeedback(OAuth2TokenRow tokenRow) {
        // Cancelling restores the feedback for the status the token had at the start, by running
        // setTokenStatusFeedback again with that status.
        AccessTokenStatusConfig.Enum tokenStartingStatus = getTokenStartingStatus(tokenRow.getTokenType());
        setTokenStatusFeedback(tokenRow, tokenStartingStatus);
    }

    protected abstract AccessTokenStatusConfig.Enum getTokenStartingStatus(TokenType tokenType);

    @Override
    public void onAccessTokenStatusChanged(@Nonnull AccessTokenStatusConfig.Enum status) {
        // Only the access-token row is updated here.
        setTokenStatusFeedback(accessTokenRow, status);
    }


    private void setDefaultFeedback(OAuth2TokenRow tokenRow) {
        tokenRow.setDefaultFeedback();
        if (inspector != null) {
            inspector.setIcon(ProfileSelectionForm.AUTH_ENABLED_ICON);
        }
    }

    @Override
    public void release() {
        // Requires buildOAuth2Panel to have run first, since oAuth2Form is null until then.
        oAuth2Form.getPresentationModel().release();
    }

    protected static JPanel createTabPanel(SBTabbedPane tabbedPanel) {
        return UISupport.createTabPanel(tabbedPanel, false);
    }
}
