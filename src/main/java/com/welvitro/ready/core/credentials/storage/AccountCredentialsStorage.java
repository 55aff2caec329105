/*
 * Keeps account credentials in memory under generated UUIDs and persists them through the
 * subclass's saveSettings. The public add and set methods refuse a second entry with the same name
 * and type, showing an error dialog. The protected overloads let subclasses write without saving
 * each time. Reads return single entries, ids, or lists sorted case-insensitively by name.
 */
package com.welvitro.ready.core.credentials.storage;

import com.eviware.soapui.support.UISupport;
import com.welvitro.readyapi.integrations.common.credentials.HasCredentialsName;
import com.welvitro.readyapi.integrations.common.credentials.HasCredentialsType;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public abstract class AccountCredentialsStorage<T extends HasCredentialsName & HasCredentialsType<T2>, T2 extends Enum<T2>> {
    /**
     * The map itself allows duplicates; uniqueness of name plus type is kept only by the add and
     * set checks.
     */
    protected Map<UUID, T> credentialsMap = new HashMap<>();

    private boolean hasCredentials(T credentials) {
        if (getCredentialsMapEntry(credentials.getName(), credentials.getType()) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A match under the same id is the entry being edited, so saving it under its own name is no
     * conflict.
     */
    private boolean hasConflictingCredentials(UUID id, T credentials) {
        Map.Entry<UUID, T> entry = getCredentialsMapEntry(credentials.getName(), credentials.getType());
        if (entry == null) {
            return false;
        }
        if (entry.getKey().equals(id)) {
            return false;
        }
        return true;
    }

    protected abstract void saveSettings();

    @Nullable
    protected Map.Entry<UUID, T> getCredentialsMapEntry(String credentialsName, T2 type) {
        for (Map.Entry<UUID, T> entry : credentialsMap.entrySet()) {
            if (entry.getValue().getName().equals(credentialsName) &&
                    entry.getValue().getType().equals(type)) {
                return entry;
            }
        }
        return null;
    }

    public UUID addCredentials(T credentials) {
        return addCredentials(credentials, true);
    }

    public void deleteCredentials(UUID id) {
        // Saves even when the id was absent.
        credentialsMap.remove(id);
        saveSettings();
    }

    public T getCredentials(UUID id) {
        return credentialsMap.get(id);
    }

    public int getTotalProfilesCount() {
        return credentialsMap.size();
    }

    public Collection<UUID> getCredentialsIdList() {
        // Returns the map's live key view, so later additions and removals show through it.
        return credentialsMap.keySet();
    }

    public Collection<T> getCredentialsList() {
        return credentialsMap.values().stream()
                .sorted(Comparator.comparing(HasCredentialsName::getName, String.CASE_INSENSITIVE_ORDER))
                .collect(Collectors.toList());
    }

    public boolean setCredentials(UUID id, T credentials) {
        if (hasConflictingCredentials(id, credentials)) {
            UISupport.showErrorMessage("The specified account has already been added");
            return false;
        }
        setCredentials(id, credentials, true);
        return true;
    }

    /**
     * The filter sees whole entries, so it can test ids as well as credentials; the ids come back
     * in name order.
     */
    public Collection<UUID> getFilteredCredentialsIdList(Predicate<Map.Entry<UUID, T>> filter) {
        return credentialsMap.entrySet().stream()
                .filter(filter)
                .sorted(Comparator.comparing(entry -> entry.getValue().getName(), String.CASE_INSENSITIVE_ORDER))
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }

    @Nullable
    protected UUID addCredentials(T credentials, boolean saveSettings) {
        if (hasCredentials(credentials)) {
            UISupport.showErrorMessage("The specified account has already been added");
            return null;
        }
        UUID id = UUID.randomUUID();
        setCredentials(id, credentials, saveSettings);
        return id;
    }

    /**
     * Skips the duplicate check, so callers must have done it; an existing id is overwritten.
     */
    protected void setCredentials(UUID id, T credentials, boolean saveSettings) {
        credentialsMap.put(id, credentials);
        if (saveSettings) {
            saveSettings();
        }
    }
}
