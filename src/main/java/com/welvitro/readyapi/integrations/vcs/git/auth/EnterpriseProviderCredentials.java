package com.welvitro.readyapi.integrations.vcs.git.auth;

/**
 * Account on a self-hosted provider (GitHub Enterprise, GitLab Enterprise, Bitbucket Server):
 * the server address, an access token and, where the provider needs it, the user name.
 */
public class EnterpriseProviderCredentials extends Credentials {
    public EnterpriseProviderCredentials(CredentialsType type, String name, String endpoint, String accessToken,
                                         String userName) {
        super(type, name);
        this.endpoint = endpoint;
        this.accessToken = accessToken;
        this.userName = userName;
    }
}
