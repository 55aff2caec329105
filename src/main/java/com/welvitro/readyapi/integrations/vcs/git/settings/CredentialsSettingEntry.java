/*
 * Holds one stored set of Git credentials under a UUID and converts it between a Credentials
 * object and RepositoryCredentialsConfig XML. The Credentials constructor copies only the fields
 * the credentials type uses and leaves the rest null. The XML constructor reads every field,
 * decrypting password, access token, endpoint and refresh token with AESCipher. toConfig encrypts
 * those same four strings and writes only the non-null ones. It omits the name when it equals
 * userNameOrKeyPath, and the XML constructor rebuilds it from that path when the stored name is
 * blank.
 */
package com.welvitro.readyapi.integrations.vcs.git.settings;

import com.eviware.soapui.config.RepositoryCredentialsConfig;
import com.eviware.soapui.settings.AESCipher;
import com.welvitro.readyapi.integrations.vcs.git.auth.Credentials;
import com.welvitro.readyapi.integrations.vcs.git.auth.CredentialsType;

import java.util.Calendar;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class CredentialsSettingEntry {
    private final UUID uuid;
    private final CredentialsType type;
    private final String name;
    /**
     * Holds the user name for GIT_HTTPS, GITLAB_ENTERPRISE and BITBUCKET_SERVER, and the private
     * key path for GIT_SSH; other types leave it null.
     */
    private String userNameOrKeyPath;
    private String password;
    private String accessToken;
    private String endpoint;
    private String refreshToken;
    private String email;
    private Calendar accessTokenExpirationTime;

    public CredentialsSettingEntry(UUID uuid, Credentials credentials) {
        this.uuid = uuid;
        this.type = credentials.getType();
        this.name = credentials.getName();
        this.email = credentials.getEmail();

        // Each case picks the fields its type uses. For example, GITHUB sets only accessToken, so
        // password, endpoint and userNameOrKeyPath stay null. A type not listed reaches default
        // and keeps only name, type and email.
        switch (type) {
            case GIT_HTTPS:
                this.userNameOrKeyPath = credentials.getUserName();
                this.password = credentials.getPassword();
                break;
            case GIT_SSH:
                this.userNameOrKeyPath = credentials.getPrivateKeyPath();
                this.password = credentials.getPassword();
                break;
            case GITLAB:
                this.accessToken = credentials.getAccessToken();
                break;
            case GITLAB_ENTERPRISE:
                this.endpoint = credentials.getEndpoint();
                this.accessToken = credentials.getAccessToken();
                this.userNameOrKeyPath = credentials.getUserName();
                break;
            case GITHUB:
                this.accessToken = credentials.getAccessToken();
                break;
            case GITHUB_ENTERPRISE:
                this.endpoint = credentials.getEndpoint();
                this.accessToken = credentials.getAccessToken();
                break;
            case BITBUCKET:
                this.accessToken = credentials.getAccessToken();
                this.refreshToken = credentials.getRefreshToken();
                this.accessTokenExpirationTime = credentials.getAccessTokenExpirationTime();
                break;
            case BITBUCKET_SERVER:
                this.endpoint = credentials.getEndpoint();
                this.accessToken = credentials.getAccessToken();
                this.userNameOrKeyPath = credentials.getUserName();
                break;
            default:
                break;
        }
    }

    public CredentialsSettingEntry(RepositoryCredentialsConfig xml) throws Exception {
        // A malformed id makes UUID.fromString throw IllegalArgumentException, which aborts
        // loading this entry.
        this.uuid = UUID.fromString(xml.getId());
        this.type = CredentialsType.parse(xml.getType());
        this.userNameOrKeyPath = xml.getUserNameOrKeyPath();
        String name = xml.getName();
        // This mirrors toConfig, which drops the name when it equals the path. For example, a
        // stored name of "   " with path "/keys/id_rsa" gives the name "/keys/id_rsa".
        this.name = StringUtils.isBlank(name) ? this.userNameOrKeyPath : name;

        String enc_password = xml.getPassword();
        // Absent XML values stay null instead of being decrypted, so fields that toConfig skipped
        // come back as null.
        this.password = enc_password == null ? null : AESCipher.decrypt(enc_password);

        String enc_accessToken = xml.getAccessToken();
        this.accessToken = enc_accessToken == null ? null : AESCipher.decrypt(enc_accessToken);

        String enc_endpoint = xml.getEndpoint();
        this.endpoint = enc_endpoint == null ? null : AESCipher.decrypt(enc_endpoint);

        String enc_refreshToken = xml.getRefreshToken();
        this.refreshToken = enc_refreshToken == null ? null : AESCipher.decrypt(enc_refreshToken);

        // The expiration time is stored as a plain Calendar and is neither encrypted nor
        // decrypted.
        this.accessTokenExpirationTime = xml.getAccessTokenExpirationTime();
        this.email = xml.getEmail();
    }

    public UUID getId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public CredentialsType getType() {
        return type;
    }

    public String getUserNameOrKeyPath() {
        return userNameOrKeyPath;
    }

    public String getPassword() {
        return password;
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

    public void toConfig(RepositoryCredentialsConfig xml) throws Exception {
        xml.setId(this.uuid.toString());
        xml.setType(type.getName());
        // name must be non-null here because equals is called on it. When name equals the path, no
        // name element is written and reading falls back to the path.
        if (!name.equals(userNameOrKeyPath)) {
            xml.setName(name);
        }
        xml.setUserNameOrKeyPath(userNameOrKeyPath);

        // Null secrets are skipped entirely, so no element is written; reading such XML yields
        // null again.
        if (this.password != null) {
            xml.setPassword(AESCipher.encrypt(this.password));
        }
        if (this.accessToken != null) {
            xml.setAccessToken(AESCipher.encrypt(this.accessToken));
        }
        if (this.endpoint != null) {
            xml.setEndpoint(AESCipher.encrypt(this.endpoint));
        }
        if (this.refreshToken != null) {
            xml.setRefreshToken(AESCipher.encrypt(this.refreshToken));
        }
        if (this.accessTokenExpirationTime != null) {
            xml.setAccessTokenExpirationTime(this.accessTokenExpirationTime);
        }
    }
}
