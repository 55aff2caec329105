/*
 * Form for an OAuth20AuthEntry profile, built on the shared OAuthFormEx base. It adds a second tab
 * with an automation scripts editor and an ID token row with its own button that opens a
 * get-ID-token dialog. It also adds a refresh button that is shown only for manual refresh with a
 * stored refresh token. buildUI registers the status-change manager so ID token status changes
 * reach onIdTokenStatusChanged. Access and ID token forms come from the auth entry type selector
 * rather than being built here.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.config.RefreshAccessTokenMethodConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthEntryType;
import com.eviware.soapui.impl.rest.actions.oauth.RefreshOAuthAccessTokenAction;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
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

import org.apache.commons.lang3.StringUtils;

public class OAuth4FormEx extends OAuthFormEx implements OAuth2AccessTokenStatusChangeListener
{
   private static final MessageSupport MESSAGES = MessageSupport.getMessages( OAuth4FormEx.class );

   /**
    * Public so other code can find the ID token button by its text or component name.
    */
   public static final String GET_ID_TOKEN_BUTTON_TEXT = "Get ID Token...";
   public static final String GET_ID_TOKEN_BUTTON_NAME = "getIdTokenButton";

   private final OAuth2AccessTokenStatusChangeManager statusChangeManager;
   protected AuthEntries.OAuth20AuthEntry profile;
   private OAuth2TokenRow idTokenRow;

   public OAuth4FormEx( AuthEntries.OAuth20AuthEntry profile, AbstractXmlInspector inspector )
   {
      super(inspector);

      this.profile = profile;
      // Created with this form as listener; registration happens in buildUI.
      this.statusChangeManager = new OAuth2AccessTokenStatusChangeManager( this );
   }

   @Override
   public void onIdTokenStatusChanged( @Nonnull AccessTokenStatusConfig.Enum idTokenStatus )
   {
      setTokenStatusFeedback( idTokenRow, idTokenStatus );
   }

   @Nonnull
   public AuthEntries.OAuth20AuthEntry getProfile() {
      return profile;
   }

   @Override
   protected SBLink getOAuthDocumentationLink()
   {
      return UISupport.createExternalSBLink("/projects/requests/auth/types/oauth2/index.html",OAuth4FormEx.MESSAGES.get("OAuth2Form.Form.LearnAbout"));
   }

   @Override
   protected SimpleBindingForm createOAuthForm()
   {
      return new SimpleBindingForm( new PresentationModel(profile) );
   }

   @Override
   protected JPanel buildUI()
   {
      SBTabbedPane tabbedPane = new SBTabbedPane();

      tabbedPane.addTab("Profile parameters", buildOAuth2Panel());
      tabbedPane.addTab("Automation scripts", buildAutomationScriptsPanel());

      // Registered while the UI is built, so status updates arriving afterwards refresh the ID
      // token row.
      statusChangeManager.register();

      AccessTokenStatusConfig.Enum accessTokenStatus = profile.getAccessTokenStatus();
      // Any access token status except RETRIEVAL_CANCELED is reset to its starting status when the
      // UI is built, so a canceled retrieval stays visible.
      if( accessTokenStatus != AccessTokenStatusConfig.RETRIEVAL_CANCELED )
         profile.resetAccessTokenStatusToStartingStatus();
      setTokenStatusFeedback( accessTokenRow, profile.getAccessTokenStatus() );

      AccessTokenStatusConfig.Enum idTokenStatus = profile.getIdTokenStatus();
      if( idTokenStatus != AccessTokenStatusConfig.RETRIEVAL_CANCELED )
         profile.resetAccessTokenStatusToStartingStatus();
      // The ID token row shows whatever ID token status the profile holds after the step above.
      setTokenStatusFeedback( idTokenRow, profile.getIdTokenStatus() );

      return createTabPanel( tabbedPane );
   }

   /**
    * Protected factory so a subclass can supply a different scripts editor for the same profile.
    */
   protected OAuth2ScriptsEditor createScriptsEditor( AuthEntries.OAuth20AuthEntry profile )
   {
      return new OAuth2ScriptsEditor( profile );
   }

   private Component buildAutomationScriptsPanel()
   {
      JPanel panel = new SBPanel( new BorderLayout() );

      OAuth2ScriptsEditor scriptEditor = createScriptsEditor(profile);
      scriptEditor.setBackground(GlobalStyles.Common.ALTERNATIVE_BACKGROUND_COLOR);
      panel.add(scriptEditor, BorderLayout.CENTER);

      return panel;
   }

   @Override
   protected void addPropertyExpansionUI(SBTextField tokenView) {
      PropertyExpansionUI.addGetDataMenuItem(tokenView, profile);
   }

   @Override
   protected void addIdTokenPanelToOAuth2Form(SimpleBindingForm form )
   {
      SBTextField idTokenView = createTokenField( "idToken" );
      addPropertyExpansionUI( idTokenView );
      SBLabel idTokenStatusIcon = createTokenStatusIcon();
      SBLabel idTokenStatusView = createTokenStatusText();

      // Each click builds a fresh ID token form, shows its dialog and releases the form as soon as
      // showDialog returns.
      JButton getTokenButton = SBButtonBuilder.createSecondaryButton().setAction( new AbstractAction() {
         @Override
         public void actionPerformed( ActionEvent e_ )
         {
            OAuthGetTokenForm guiTokenForm = getIdTokenForm();
            UISupport.showDialog( guiTokenForm.getDialog() );
            guiTokenForm.release();
         }
      } ).setSize( ButtonSize.MEDIUM ).setText( GET_ID_TOKEN_BUTTON_TEXT ).build();

      // Gives the button the same height as the token field so the row lines up.
      OAuth2TokenRow.matchHeight( getTokenButton, idTokenView );
      getTokenButton.setName( GET_ID_TOKEN_BUTTON_NAME );

      // Unlike the token secret row in the OAuth10 form, this row is tagged TokenType.ID and
      // carries the get-token button as its last argument.
      idTokenRow = new OAuth2TokenRow(TokenType.ID, idTokenView, idTokenStatusIcon, idTokenStatusView,
            null, getTokenButton);

      JPanel panel = idTokenRow.getComponent();
      form.append( MESSAGES.get("OAuth2Form.IdToken.Title"), panel );
      setHintForLabelOfLastAddedComponent(form, MESSAGES.get("OAuth2Form.IdToken.Tooltip"));
      form.addInputFieldHintText( MESSAGES.get("OAuth2FormEx.IdToken.HintLabel") );
   }

   @Override
   protected OAuthGetTokenForm getAccessTokenForm()
   {
      // The form is built by the auth entry type selector, so the selector in use decides its
      // concrete type.
      return AuthEntryType.getAuthEntryTypeSelector().buildOAuth2AccessTokenForm( profile );
   }

   protected OAuthGetTokenForm getIdTokenForm()
   {
      return AuthEntryType.getAuthEntryTypeSelector().buildOAuth2IdTokenForm( profile );
   }

   @Override
   protected ActionListener getAdvanceButtonListener( JButton advancedButton )
   {
      // Unlike the OAuth10 form, the clicked button is passed to the dialog along with the
      // profile.
      return event -> new OAuth2AdvancedOptionsDialog( profile, advancedButton );
   }

   @Override
   protected JButton createRefreshButton()
   {
      JButton refreshButton = SBButtonBuilder.createSecondaryButton().setText("Refresh").build();
      refreshButton.setName("refreshAccessTokenButton");
      refreshButton.addActionListener(new RefreshOAuthAccessTokenAction( profile ));
      // Visibility is computed once when the button is created: shown only when the refresh method
      // is MANUAL and the refresh token is not blank. For example, an automatic method or an empty
      // refresh token hides it.
      refreshButton.setVisible(profile.getRefreshAccessTokenMethod().equals(RefreshAccessTokenMethodConfig.MANUAL) && !StringUtils.isBlank( profile.getRefreshToken() ) );
      return refreshButton;

   }

   @Override
   protected AccessTokenStatusConfig.Enum getTokenStartingStatus(TokenType tokenType)
   {
      // ACCESS maps to the access token starting status, and every other type, ID included, maps
      // to the ID token starting status.
      if( tokenType == TokenType.ACCESS )
      {
         return profile.getAccessTokenStartingStatus();
      }
      else
      {
         return profile.getIdTokenStartingStatus();
      }
   }
}
