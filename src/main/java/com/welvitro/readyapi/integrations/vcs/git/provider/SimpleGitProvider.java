package com.welvitro.readyapi.integrations.vcs.git.provider;

import com.eviware.soapui.support.UISupport;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsType;
import com.welvitro.readyapi.integrations.vcs.git.auth.GitCredentialStorage;
import com.welvitro.readyapi.integrations.vcs.git.ui.SimpleGitAuthenticationDialog;

import java.util.UUID;

/**
 * Plain Git accounts (user name and password over HTTPS, or an SSH key); they belong to no
 * server, so they are only tried against a repository.
 */
class SimpleGitProvider implements GitProvider {
    private final CredentialsType type;

    SimpleGitProvider(CredentialsType type) {
        this.type = type;
    }

    @Override
    public CredentialsType getType() {
        return type;
    }

    @Override
    public Credentials getGitCredentials(UUID credentialsId) {
        return GitCredentialStorage.instance().getCredentials(credentialsId);
    }

    @Override
    public void testConnection(UUID credentialsId) {
        throw new UnsupportedOperationException("A plain Git account is tested against a repository");
    }

    @Override
    public UUID addAccount() {
        SimpleGitAuthenticationDialog dialog = new SimpleGitAuthenticationDialog();
        UISupport.showDialog(dialog);
        Credentials credentials = dialog.getCredentials();
        return credentials == null ? null : GitCredentialStorage.instance().addCredentials(credentials);
    }
}
