/*
 * Keeps the Git accounts of every provider in one application setting as an XML list: the
 * constructor reads it once, and saveSettings writes the whole inherited map back. Loading turns
 * each stored entry into the Credentials subclass that matches its type, and saving wraps each
 * account in a CredentialsSettingEntry, which writes it into the config. The single instance is
 * built lazily under the class lock, so every caller shares one map.
 */
package com.welvitro.readyapi.integrations.vcs.git.auth;

import com.eviware.soapui.config.RepositoryCredentialsConfig;
import com.eviware.soapui.config.RepositoryCredentialsListConfig;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.credentials.storage.AccountCredentialsStorage;
import com.welvitro.readyapi.integrations.vcs.git.settings.CredentialsSettingEntry;

import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Git accounts of all providers, kept in the application settings as one XML list whose secrets
 * are encrypted by CredentialsSettingEntry.
 */
public class GitCredentialStorage extends AccountCredentialsStorage<Credentials, CredentialsType> {
    /**
     * Setting key that holds the whole XML list; saving and loading have to use the same key.
     */
    private static final String CREDENTIALS_KEY = "GitCredentialsSettings@credentials";

    private static GitCredentialStorage singleton;

    /**
     * Loading happens in the constructor, so the map is already filled when instance() hands the
     * object out.
     */
    private GitCredentialStorage() {
        loadCredentials();
    }

    /**
     * Created on first use, so the settings are read once the application environment is up.
     */
    public static synchronized GitCredentialStorage instance() {
        // The check runs under the class lock, so two threads that call first at the same moment
        // still get one object, and the settings are read only once.
        if (singleton == null) {
            singleton = new GitCredentialStorage();
        }
        return singleton;
    }

    @Override
    protected void saveSettings() {
        RepositoryCredentialsListConfig config = RepositoryCredentialsListConfig.Factory.newInstance();
        // Each account is converted on its own; one that throws is logged and left out of the
        // written list, while the others are still saved.
        for (Map.Entry<UUID, Credentials> entry : credentialsMap.entrySet()) {
            try {
                new CredentialsSettingEntry(entry.getKey(), entry.getValue()).toConfig(config.addNewEntry());
            } catch (Exception e) {
                Logging.logError(e, "Failed to save Git credentials.");
            }
        }
        // The new list replaces the stored value as a whole, so an account that is no longer in
        // the map disappears from the settings.
        ApplicationEnvironment.getSettings().setString(CREDENTIALS_KEY, config.xmlText());
    }

    private void loadCredentials() {
        String value = ApplicationEnvironment.getSettings().getString(CREDENTIALS_KEY, "");
        // An empty or missing setting means a fresh installation with no accounts; the parser is
        // not called.
        if (StringUtils.isBlank(value)) {
            return;
        }
        // One try wraps the whole loop: if parsing or any entry fails, the accounts read before it
        // stay in the map, the rest are skipped, and a single error is logged.
        try {
            for (RepositoryCredentialsConfig xml : RepositoryCredentialsListConfig.Factory.parse(value).getEntryList()) {
                CredentialsSettingEntry entry = new CredentialsSettingEntry(xml);
                setCredentials(entry.getId(), toCredentials(entry), false);
            }
        } catch (Exception e) {
            Logging.logError(e, "Failed to read Git credentials.");
        }
    }

    /**
     * The stored type selects the subclass, and userNameOrKeyPath is read by type: for GIT_HTTPS
     * it is the user name, for GIT_SSH it is the key path and password is the passphrase. GITHUB,
     * GITLAB and BITBUCKET fall to the default branch, which also keeps the refresh token,
     * expiration time and email.
     */
    private static Credentials toCredentials(CredentialsSettingEntry entry) {
        switch (entry.getType()) {
            case GIT_HTTPS:
                return new HttpCredentials(entry.getName(), entry.getUserNameOrKeyPath(), entry.getPassword());
            case GIT_SSH:
                return new SshPassphraseCredentials(entry.getName(), entry.getPassword(), entry.getUserNameOrKeyPath());
            case GITHUB_ENTERPRISE:
            case GITLAB_ENTERPRISE:
            case BITBUCKET_SERVER:
                return new EnterpriseProviderCredentials(entry.getType(), entry.getName(), entry.getEndpoint(),
                        entry.getAccessToken(), entry.getUserNameOrKeyPath());
            default:
                return new Credentials(entry.getType(), entry.getName(), entry.getAccessToken(),
                        entry.getRefreshToken(), entry.getAccessTokenExpirationTime(), entry.getEmail());
        }
    }
}
