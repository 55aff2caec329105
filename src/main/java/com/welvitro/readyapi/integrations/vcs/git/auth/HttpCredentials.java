package com.welvitro.readyapi.integrations.vcs.git.auth;

/**
 * Plain Git account over HTTPS: user name and password.
 */
public class HttpCredentials extends Credentials {
    public HttpCredentials(String name, String userName, String password) {
        super(CredentialsType.GIT_HTTPS, name);
        this.userName = userName;
        this.password = password;
    }
}
