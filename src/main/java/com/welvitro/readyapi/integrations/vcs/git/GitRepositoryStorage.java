/*
 * Keeps an in-memory map from remote repository URL to Git account id. The map is loaded once from
 * a single settings string when the singleton is first requested, and it is written back in full
 * on every change. Lookups only read the map, while setCredentialId both updates it and rewrites
 * the setting.
 */
package com.welvitro.readyapi.integrations.vcs.git;

import com.eviware.soapui.config.RepositorySettingConfig;
import com.eviware.soapui.config.RepositorySettingListConfig;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.readyapi.integrations.vcs.git.settings.RepositorySettingEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Which stored Git account each remote repository URL is used with, kept in the application
 * settings (URLs encrypted by RepositorySettingEntry).
 */
public class GitRepositoryStorage {
    private static final String REPOSITORIES_KEY = "GitCredentialsSettings@repositories";

    private static GitRepositoryStorage singleton;

    /**
     * LinkedHashMap keeps the order of first linking; relinking an existing URL changes its
     * account but not its position.
     */
    private final Map<String, UUID> credentialIds = new LinkedHashMap<>();

    private GitRepositoryStorage() {
        // An empty or blank setting means nothing has been stored yet, so the map stays empty.
        String value = ApplicationEnvironment.getSettings().getString(REPOSITORIES_KEY, "");
        if (StringUtils.isBlank(value)) {
            return;
        }
        try {
            for (RepositorySettingConfig xml : RepositorySettingListConfig.Factory.parse(value).getEntryList()) {
                RepositorySettingEntry entry = new RepositorySettingEntry(xml);
                // A URL that appears twice takes the later account id.
                credentialIds.put(entry.getRepoUrl(), entry.getCredentialId());
            }
        } catch (Exception e) {
            // A failure stops the reading, and the entries added before it stay in the map.
            Logging.logError(e, "Failed to read Git repository settings.");
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized GitRepositoryStorage instance() {
        if (singleton == null) {
            singleton = new GitRepositoryStorage();
        }
        return singleton;
    }

    /**
     * Null when the URL was never linked to an account.
     */
    public UUID getCredentialId(String repositoryUrl) {
        return credentialIds.get(repositoryUrl);
    }

    /**
     * The repository URLs linked to the account, in the order they were linked.
     */
    public List<String> getRepositoryList(UUID credentialId) {
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, UUID> entry : credentialIds.entrySet()) {
            // An id that no URL is linked to gives an empty list.
            if (entry.getValue().equals(credentialId)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    public void setCredentialId(String repositoryUrl, UUID credentialId) {
        // Replaces any earlier account linked to this URL.
        credentialIds.put(repositoryUrl, credentialId);
        // The whole list is serialized again from the map, not just the changed entry; an entry
        // that fails to convert is logged and the loop goes on.
        RepositorySettingListConfig config = RepositorySettingListConfig.Factory.newInstance();
        for (Map.Entry<String, UUID> entry : credentialIds.entrySet()) {
            try {
                new RepositorySettingEntry(entry.getKey(), entry.getValue()).toConfig(config.addNewEntry());
            } catch (Exception e) {
                Logging.logError(e, "Failed to save Git repository settings.");
            }
        }
        ApplicationEnvironment.getSettings().setString(REPOSITORIES_KEY, config.xmlText());
    }
}
