package com.welvitro.readyapi.integrations.vcs.git.auth;

/**
 * Plain Git account over SSH: a private key file and its passphrase (which may be empty).
 */
public class SshPassphraseCredentials extends Credentials {
    public SshPassphraseCredentials(String name, String passphrase, String privateKeyPath) {
        super(CredentialsType.GIT_SSH, name);
        this.password = passphrase;
        this.privateKeyPath = privateKeyPath;
    }
}
