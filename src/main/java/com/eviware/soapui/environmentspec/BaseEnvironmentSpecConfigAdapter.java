package com.eviware.soapui.environmentspec;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecEntryConfig;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Reads and writes the environment spec of a config element: one entry per environment (by id)
 * that holds the auth profile chosen for that environment. Subclasses say where the entries live.
 */
public abstract class BaseEnvironmentSpecConfigAdapter {

    /**
     * The entries of the spec, empty when the config has no spec yet.
     */
    protected abstract List<? extends AuthProfileHolderEnvironmentSpecEntryConfig> getEntries();

    /**
     * Appends a new entry, creating the spec first when the config has none.
     */
    protected abstract AuthProfileHolderEnvironmentSpecEntryConfig addNewEntry();

    protected abstract void removeEntry(int index);

    /**
     * The first entry for the environment, or null when it has none.
     */
    @Nullable
    public AuthProfileHolderEnvironmentSpecEntryConfig findEntry(String environmentId) {
        for (AuthProfileHolderEnvironmentSpecEntryConfig entry : getEntries()) {
            if (environmentId != null && environmentId.equals(entry.getEnvironmentId())) {
                return entry;
            }
        }
        return null;
    }

    @Nullable
    public String getAuthProfile(String environmentId) {
        AuthProfileHolderEnvironmentSpecEntryConfig entry = findEntry(environmentId);
        return entry != null && entry.isSetAuthProfile() ? entry.getAuthProfile() : null;
    }

    /**
     * Stores the profile in the environment's entry, adding the entry when needed. A null profile
     * clears it; an entry left with nothing else in it is removed.
     */
    public void setAuthProfile(String environmentId, @Nullable String authProfile) {
        AuthProfileHolderEnvironmentSpecEntryConfig entry = findEntry(environmentId);
        if (authProfile == null) {
            if (entry != null) {
                entry.unsetAuthProfile();
                removeIfEmpty(entry);
            }
            return;
        }
        if (entry == null) {
            entry = addNewEntry();
            entry.setEnvironmentId(environmentId);
        }
        entry.setAuthProfile(authProfile);
    }

    /**
     * Drops the environment's entry, e.g. when the environment is deleted.
     */
    public void removeEnvironment(String environmentId) {
        List<? extends AuthProfileHolderEnvironmentSpecEntryConfig> entries = getEntries();
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (environmentId != null && environmentId.equals(entries.get(i).getEnvironmentId())) {
                removeEntry(i);
            }
        }
    }

    private void removeIfEmpty(AuthProfileHolderEnvironmentSpecEntryConfig entry) {
        // An entry holding only its environment id carries no setting; other entry kinds (Kafka
        // connection settings, request credentials) keep their other children.
        if (entry.getDomNode().getChildNodes().getLength() > 1) {
            return;
        }
        int index = getEntries().indexOf(entry);
        if (index >= 0) {
            removeEntry(index);
        }
    }
}
