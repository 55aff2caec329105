/*
 * Runs the sign-in steps for Git accounts through dialogs and the system browser. generateToken
 * joins a server address with a token-page path and opens the result. editAccount asks for
 * confirmation, loads the stored account, lets askForCredentials collect new credentials the way
 * that account type signs in, and saves them under the same UUID. tokenPage supplies the path for
 * the token dialog.
 */
package com.welvitro.readyapi.integrations.vcs.git.auth;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.util.PlatformUtils;
import com.welvitro.readyapi.integrations.vcs.git.AuthException;
import com.welvitro.readyapi.integrations.vcs.git.providers.bitbucket.BitbucketOAuth2;
import com.welvitro.readyapi.integrations.vcs.git.providers.gitlab.GitLabOAuth2;
import com.welvitro.readyapi.integrations.vcs.git.ui.SimpleGitAuthenticationDialog;
import com.welvitro.readyapi.integrations.vcs.git.ui.TokenAuthDialog;
import com.welvitro.readyapi.integrations.vcs.git.ui.dialogs.ConfirmationDialog;

import java.net.URI;
import java.util.UUID;

/**
 * Signs in to Git accounts: opens a provider's token page, and re-enters a stored account's
 * credentials.
 */
public class AuthHelper {
    /**
     * Opens the page of the server where the user creates an access token.
     */
    public void generateToken(String address, String generateTokenUrl, String title) throws AuthException {
        // Drops one trailing slash, because the paths in tokenPage start with one; an address
        // ending in "/" plus "/settings/tokens" would otherwise contain a double slash.
        String base = address.endsWith("/") ? address.substring(0, address.length() - 1) : address;
        try {
            PlatformUtils.openDefaultBrowser(new URI(base + generateTokenUrl));
        } catch (Exception e) {
            // A malformed URI and a browser failure both end here, wrapped with the caller's
            // title.
            throw new AuthException(title + ": unable to open " + base + generateTokenUrl, e);
        }
    }

    /**
     * After the user confirms the warning, asks for the account's credentials again in the way its
     * provider signs in and stores them under the same id. False when the user cancels or signing
     * in fails.
     */
    public boolean editAccount(String title, String message, UUID credentialsId, String continueCaption,
                               String providerName) {
        ConfirmationDialog confirmation = new ConfirmationDialog.ConfirmationDialogBuilder(title, message, continueCaption).build();
        UISupport.showDialog(confirmation);
        // Declining the warning stops before anything is read or changed.
        if (!confirmation.isConfirmed()) {
            return false;
        }
        Credentials old = GitCredentialStorage.instance().getCredentials(credentialsId);
        Credentials edited;
        try {
            edited = askForCredentials(old, providerName);
        } catch (Exception e) {
            UISupport.showErrorMessage(e.getMessage());
            return false;
        }
        // A null result saves nothing and returns false; otherwise the result of setCredentials is
        // returned.
        return edited != null && GitCredentialStorage.instance().setCredentials(credentialsId, edited);
    }

    private Credentials askForCredentials(Credentials old, String providerName) throws Exception {
        switch (old.getType()) {
            // HTTPS and SSH accounts share the simple dialog, which is given the old account.
            case GIT_HTTPS:
            case GIT_SSH: {
                SimpleGitAuthenticationDialog dialog = new SimpleGitAuthenticationDialog(old);
                UISupport.showDialog(dialog);
                return dialog.getCredentials();
            }
            case GITLAB:
                // GitLab and Bitbucket sign in again through their OAuth 2 flows, keeping the
                // account's name.
                return new GitLabOAuth2().authorize(old.getName());
            case BITBUCKET:
                return new BitbucketOAuth2().authorize(old.getName());
            default: {
                // Every other type, meaning the GitHub and self-hosted token accounts, goes
                // through a token dialog whose two hooks supply the token-page path and build the
                // result.
                TokenAuthDialog dialog = new TokenAuthDialog(providerName, old) {
                    @Override
                    protected String getGenerateTokenUrl() {
                        return tokenPage(old.getType());
                    }

                    @Override
                    protected Credentials createCredentials(String endPoint, String token) {
                        // Plain GitHub keeps the name and email but drops any refresh token and
                        // expiry; other types become enterprise credentials that hold the entered
                        // endpoint and the old user name.
                        return old.getType() == CredentialsType.GITHUB
                                ? new Credentials(old.getType(), old.getName(), token, null, null, old.getEmail())
                                : new EnterpriseProviderCredentials(old.getType(), old.getName(), endPoint, token, old.getUserName());
                    }
                };
                UISupport.showDialog(dialog);
                return dialog.getCredentials();
            }
        }
    }

    /**
     * GitHub accounts, and any type not listed, use the default path.
     */
    private static String tokenPage(CredentialsType type) {
        switch (type) {
            case GITLAB_ENTERPRISE:
                return "/-/user_settings/personal_access_tokens";
            case BITBUCKET_SERVER:
                return "/plugins/servlet/access-tokens/manage";
            default:
                return "/settings/tokens";
        }
    }
}
