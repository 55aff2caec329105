package com.welvitro.readyapi.vault;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Open vault sessions by session key, with the settings they were opened with, and the secrets
 * fetched through them by cache key ({@code projectId:reference}).
 */
public final class VaultSessionStore {

    private static final Logger log = LoggerFactory.getLogger(VaultSessionStore.class);
    private static final VaultSessionStore instance = new VaultSessionStore();

    private record OpenSession(VaultSettings settings, VaultSession session) { }

    private final Map<String, OpenSession> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> secrets = new ConcurrentHashMap<>();

    public static VaultSessionStore getInstance() {
        return instance;
    }

    /**
     * Opens a session for the settings unless one is open under the key.
     *
     * @throws IllegalArgumentException when no provider offers the settings' method
     */
    public synchronized void ensureSession(String sessionKey, VaultSettings settings) throws VaultException {
        if (!sessions.containsKey(sessionKey)) {
            sessions.put(sessionKey, new OpenSession(settings, ServiceLoader.find(settings).open(settings)));
        }
    }

    /**
     * Opens the session before a lookup; false when it could not be opened (e.g. sign-in
     * cancelled).
     */
    public boolean ensureSessionForLookup(String sessionKey, String projectId, VaultSettings settings) {
        try {
            ensureSession(sessionKey, settings);
            return true;
        } catch (VaultException | IllegalArgumentException e) {
            log.warn("Could not open the vault session of project '{}': {}", projectId, e.getMessage());
            return false;
        }
    }

    public boolean hasLiveSession(String sessionKey) {
        return sessions.containsKey(sessionKey);
    }

    /**
     * Returns the cached secret, or fetches it through the open session and caches it.
     */
    public String resolveSecret(String sessionKey, String cacheKey, String reference) throws VaultException {
        String cached = secrets.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        OpenSession open = sessions.get(sessionKey);
        if (open == null) {
            throw new VaultException("No open vault session for secret '" + reference + "'");
        }
        String secret = open.session().readSecret(reference);
        if (secret != null) {
            secrets.put(cacheKey, secret);
        }
        return secret;
    }

    public void remove(String sessionKey) {
        sessions.remove(sessionKey);
    }

    /**
     * Drops the sessions and cached secrets whose keys start with the prefix.
     */
    public void removeByPrefix(String prefix) {
        sessions.keySet().removeIf(key -> key.startsWith(prefix));
        removeSecretsByPrefix(prefix);
    }

    public void removeSecretsByPrefix(String prefix) {
        secrets.keySet().removeIf(key -> key.startsWith(prefix));
    }

    /**
     * Reopens every session with its settings, e.g. after the proxy settings changed; a session
     * that cannot be reopened is dropped. Cached secrets are dropped too.
     */
    public synchronized void refreshSessions() {
        secrets.clear();
        sessions.forEach((key, open) -> {
            try {
                sessions.put(key, new OpenSession(open.settings(), ServiceLoader.find(open.settings()).open(open.settings())));
            } catch (VaultException | IllegalArgumentException e) {
                log.warn("Could not reopen vault session for provider '{}': {}", open.settings().providerType(), e.getMessage());
                sessions.remove(key);
            }
        });
    }
}
