/*
 * Links a repository URL to the UUID of a stored credentials entry. It converts that pair to and
 * from RepositorySettingConfig XML, encrypting the URL with AESCipher and writing the id as plain
 * UUID text.
 */
package com.welvitro.readyapi.integrations.vcs.git.settings;

import com.eviware.soapui.config.RepositorySettingConfig;
import com.eviware.soapui.settings.AESCipher;

import java.util.UUID;

public class RepositorySettingEntry {

    private final String repoUrl;
    private final UUID credentialId;

    public RepositorySettingEntry(String repoUrl, UUID credentialId) {
        this.repoUrl = repoUrl;
        this.credentialId = credentialId;
    }

    public RepositorySettingEntry(RepositorySettingConfig xml) throws Exception {
        String enc_repoUrl = xml.getRepoUrl();
        // A missing URL stays null rather than being decrypted. toConfig then skips it, so the XML
        // round-trips without a URL.
        this.repoUrl = enc_repoUrl == null ? null : AESCipher.decrypt(enc_repoUrl);
        this.credentialId = UUID.fromString(xml.getCredentialId());
    }

    public String getRepoUrl() {
        return repoUrl;
    }

    public UUID getCredentialId() {
        return credentialId;
    }

    public void toConfig(RepositorySettingConfig xml) throws Exception {
        if (this.repoUrl != null) {
            xml.setRepoUrl(AESCipher.encrypt(this.repoUrl));
        }
        // credentialId must be non-null here, unlike repoUrl, because toString is called on it
        // unconditionally.
        xml.setCredentialId(this.credentialId.toString());
    }
}
