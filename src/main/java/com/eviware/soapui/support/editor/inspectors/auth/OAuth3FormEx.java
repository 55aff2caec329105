/*
 * Form for an OAuth10AuthEntry profile, built on the shared OAuthFormEx base. The base builds the
 * common form and calls back into these overrides for the form model, the extra token row, the
 * get-token form, the advanced options dialog and the starting token status. No refresh button is
 * built. buildUI registers the status-change manager so token secret status changes reach
 * onTokenSecretStatusChanged, and release unregisters it.
 */
package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.config.AccessTokenStatusConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.jgoodies.binding.PresentationModel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.link.SBLink;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class OAuth3FormEx extends OAuthFormEx implements OAuth1TokenStatusChangeListener {
   private static final MessageSupport MESSAGES = MessageSupport.getMessages( OAuth3FormEx.class );

   private AuthEntries.OAuth10AuthEntry profile;
   private final OAuth1TokenStatusChangeManager statusChangeManager;
   /**
    * Created in addIdTokenPanelToOAuth2Form; buildUI and onTokenSecretStatusChanged pass it to
    * setTokenStatusFeedback to show status.
    */
   protected OAuth2TokenRow tokenSecretRow;

   public OAuth3FormEx( AuthEntries.OAuth10AuthEntry profile, AbstractXmlInspector inspector ) {
      super( inspector );

      this.profile = profile;
      // The manager is created with this form as its listener but is only registered in buildUI.
      this.statusChangeManager = new OAuth1TokenStatusChangeManager( this );
   }



   @Override
   protected void addPropertyExpansionUI( SBTextField tokenView )
   {
      PropertyExpansionUI.addGetDataMenuItem( tokenView, profile );
   }

   @Override
   public void onTokenSecretStatusChanged( @NotNull AccessTokenStatusConfig.Enum tokenSecretStatus )
   {
      setTokenStatusFeedback( tokenSecretRow, tokenSecretStatus );
   }

   @NotNull
   public AuthEntries.OAuth10AuthEntry getProfile() {
      return profile;
   }

   @Override
   protected SBLink getOAuthDocumentationLink()
   {
      return UISupport.createExternalSBLink("/projects/requests/auth/types/oauth1/about.html", OAuth3FormEx.MESSAGES.get("OAuth1Form.Form.LearnAbout"));
   }

   @Override
   protected SimpleBindingForm createOAuthForm()
   {
      return new SimpleBindingForm( new PresentationModel(getProfile()) );
   }

   @Override
   protected void addIdTokenPanelToOAuth2Form(SimpleBindingForm form )
   {
      // Fills the base form's extra token slot with a row for the tokenSecret field, tagged
      // TokenType.ACCESS. Its last two arguments are null, where the ID token row in the other
      // form passes its get-token button last.
      SBTextField tokenView = createTokenField("tokenSecret");
      SBLabel tokenStatusIcon = createTokenStatusIcon();
      SBLabel tokenStatusView = createTokenStatusText();
      tokenSecretRow = new OAuth2TokenRow(TokenType.ACCESS, tokenView, tokenStatusIcon, tokenStatusView,
            null, null);

      JPanel panel = tokenSecretRow.getComponent();
      form.append( MESSAGES.get("OAuth1Form.TokenSecret.Title"), panel );
      setHintForLabelOfLastAddedComponent(form, MESSAGES.get("OAuth1Form.TokenSecret.Tooltip"));
      form.addInputFieldHintText( MESSAGES.get("OAuth1Form.TokenSecret.HintLabel") );
   }

   @Override
   protected OAuthGetTokenForm getAccessTokenForm()
   {
      return new OAuth1GetTokenForm(profile);
   }

   @Override
   protected ActionListener getAdvanceButtonListener( JButton advancedButton )
   {
      // A new dialog is constructed on each click; the clicked button is not passed to it.
      return event -> new OAuth1AdvancedOptionsDialog( profile );
   }

   @Override
   protected JButton createRefreshButton()
   {
      // Returning null means this form shows no refresh button.
      return null;
   }

   @Override
   protected AccessTokenStatusConfig.Enum getTokenStartingStatus(TokenType tokenType)
   {
      // The access token starting status is returned whatever the token type, so the token secret
      // row shares it.
      return profile.getAccessTokenStartingStatus();
   }

   @Override
   protected JPanel buildUI()
   {
      SBTabbedPane tabbedPane = new SBTabbedPane();

      tabbedPane.addTab( "Profile parameters", buildOAuth2Panel());

      statusChangeManager.register();

      AccessTokenStatusConfig.Enum accessTokenStatus = profile.getAccessTokenStatus();
      // Any status other than RETRIEVAL_CANCELED is reset to its starting status when the UI is
      // built, so a canceled retrieval stays visible. The row then shows the profile's resulting
      // status.
      if( accessTokenStatus != AccessTokenStatusConfig.RETRIEVAL_CANCELED )
         profile.resetAccessTokenStatusToStartingStatus();
      setTokenStatusFeedback( accessTokenRow, profile.getAccessTokenStatus() );


      AccessTokenStatusConfig.Enum tokenSecretStatus = profile.getTokenSecretStatus();
      // Same reset rule as above, applied to the token secret status and its row.
      if( tokenSecretStatus != AccessTokenStatusConfig.RETRIEVAL_CANCELED )
         profile.resetTokenSecretStatusToStartingStatus();
      setTokenStatusFeedback( tokenSecretRow, profile.getTokenSecretStatus() );

      return createTabPanel( tabbedPane );
   }

   @Override
   public void release() {
      super.release();
      statusChangeManager.unregister();
   }

}
