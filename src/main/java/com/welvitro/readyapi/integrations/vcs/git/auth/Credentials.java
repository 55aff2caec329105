package com.welvitro.readyapi.integrations.vcs.git.auth;

import com.welvitro.readyapi.integrations.common.credentials.HasCredentialsName;
import com.welvitro.readyapi.integrations.common.credentials.HasCredentialsType;

import java.util.Calendar;

/**
 * One Git account. Token accounts of the hosted providers (GitHub, GitLab, Bitbucket) use this
 * class directly; HTTPS, SSH and self-hosted accounts use the subclasses. Fields a type does not
 * use stay null.
 */
public class Credentials implements HasCredentialsName, HasCredentialsType<CredentialsType> {
    private final CredentialsType type;
    private final String name;
    protected String userName;
    protected String password;
    protected String privateKeyPath;
    protected String accessToken;
    protected String endpoint;
    protected String refreshToken;
    protected Calendar accessTokenExpirationTime;
    protected String email;

    protected Credentials(CredentialsType type, String name) {
        this.type = type;
        this.name = name;
    }

    public Credentials(CredentialsType type, String name, String accessToken, String refreshToken,
                       Calendar accessTokenExpirationTime, String email) {
        this(type, name);
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.accessTokenExpirationTime = accessTokenExpirationTime;
        this.email = email;
    }

    @Override
    public CredentialsType getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The account password, or the key passphrase for SSH.
     */
    public String getPassword() {
        return password;
    }

    public String getPrivateKeyPath() {
        return privateKeyPath;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Calendar getAccessTokenExpirationTime() {
        return accessTokenExpirationTime;
    }

    public String getEmail() {
        return email;
    }
}
