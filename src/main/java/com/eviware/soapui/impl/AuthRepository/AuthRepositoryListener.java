package com.eviware.soapui.impl.AuthRepository;

/**
 * Told when an authorization profile of the project is added, removed or renamed.
 */
public interface AuthRepositoryListener {

    void entryAdded(AuthEntries.BaseAuthEntry entry);

    void entryRemoved(String entryName);

    void entryRenamed(String oldName, String newName);
}
