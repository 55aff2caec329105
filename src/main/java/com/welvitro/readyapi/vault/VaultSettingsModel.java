package com.welvitro.readyapi.vault;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * State of a vault settings editor: the edited {@link VaultSettings}, the per-selection scratch
 * values, the dirty flag and the connection-test result.
 *
 * <p>Remembering the unsaved values lets the editor change the provider or authentication method
 * without losing what was typed for another one — those values are offered back when it is
 * selected again.
 */
public final class VaultSettingsModel {

    /**
     * A provider plus an authentication method: which vault to use, and how to authenticate.
     */
    public record Selection(String providerType, String authMethod) { }

    private static final Logger log = LoggerFactory.getLogger(VaultSettingsModel.class);

    private final List<VaultProviderAuthMethod> authMethods;
    private final String projectId;
    private final VaultSessionStore sessionStore;
    private final Consumer<VaultSettings> saveCallback;
    /**
     * Copy-on-write lets a listener add or remove listeners while being notified.
     */
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    /**
     * Scratch fields are kept per provider and method, but addresses per provider only, so
     * switching method within a provider keeps the address.
     */
    private final Map<Selection, Map<String, String>> fieldsBySelection = new HashMap<>();
    private final Map<String, String> addressByProvider = new HashMap<>();
    private VaultSettings current;
    private boolean changed;
    private boolean testing;
    private boolean interactive = true;
    /**
     * Transient error detail of the last connection test; cleared on the next edit.
     */
    private String failureMessage;

    /**
     * @param saveCallback  receives the edited settings to persist
     */
    public VaultSettingsModel(List<VaultProviderAuthMethod> authMethods, VaultSettings initial,
                              String projectId, VaultSessionStore sessionStore,
                              Consumer<VaultSettings> saveCallback) {
        // Copied so later changes to the caller's list do not affect the model.
        this.authMethods = List.copyOf(authMethods);
        this.projectId = projectId;
        this.sessionStore = sessionStore;
        this.saveCallback = saveCallback;
        // Start on a registered method so the provider and method choices show a valid entry.
        this.current = normalize(initial);
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        listeners.forEach(Runnable::run);
    }

    public VaultSettings editedSettings() {
        return current;
    }

    public Selection selection() {
        return new Selection(current.providerType(), current.authMethod());
    }

    public String addressText() {
        return Objects.toString(current.address(), "");
    }

    public String fieldValue(String key) {
        return current.fields().getOrDefault(key, "");
    }

    public boolean hasChanges() {
        return changed;
    }

    public boolean isTesting() {
        return testing;
    }

    public String failureMessage() {
        return failureMessage;
    }

    public boolean isInteractive() {
        return interactive;
    }

    /**
     * Whether the settings can be modified: only while interactive and no connection test runs.
     */
    public boolean isEditable() {
        return interactive && !testing;
    }

    public boolean canTestConnection() {
        return isEditable() && current.isConfigured();
    }

    /**
     * Whether the edited settings currently have a live vault session.
     */
    public boolean isConnected() {
        // Unconfigured settings are reported as not connected without asking the session store.
        return current.isConfigured() && sessionStore.hasLiveSession(current.sessionKey(projectId));
    }

    /**
     * The edited authorization method.
     */
    public Optional<VaultProviderAuthMethod> selectedAuthMethod() {
        return authMethods.stream()
                .filter(m -> m.matches(current.providerType(), current.authMethod()))
                .findFirst();
    }

    // --- Selectable providers and authorization methods ---

    /**
     * The first authorization method of every provider, so each provider is listed once.
     */
    public List<VaultProviderAuthMethod> providers() {
        // seen.add is false for a repeated provider, so the first method per provider survives in
        // registry order, e.g. (A,x),(A,y),(B,z) gives (A,x),(B,z).
        Set<String> seen = new LinkedHashSet<>();
        return authMethods.stream()
                .filter(m -> seen.add(m.providerType()))
                .toList();
    }

    /**
     * The authorization methods of the edited provider.
     */
    public List<VaultProviderAuthMethod> authMethodsOfSelectedProvider() {
        return authMethods.stream()
                .filter(m -> m.providerType().equals(current.providerType()))
                .toList();
    }

    /**
     * The editable fields of the selected provider and authentication method.
     */
    public List<ConfigField> extraFields() {
        return configFieldsFor(current.providerType(), current.authMethod());
    }

    /**
     * Whether the edited method needs user interaction to finish opening the vault.
     */
    public boolean waitsOnUser() {
        // No matching method counts as not waiting on the user.
        return selectedAuthMethod().map(VaultProviderAuthMethod::interactive).orElse(false);
    }

    // --- Mutations ---

    /**
     * @param providerType the newly selected provider
     */
    public void selectProvider(String providerType) {
        // Local copy for the lambdas; this.current is replaced by applySettings.
        VaultSettings current = this.current;
        // Keep the method across providers where it fits; move to the provider's first method
        // only when the new provider does not offer the current one.
        String method = authMethods.stream().anyMatch(m -> m.matches(providerType, current.authMethod()))
                ? current.authMethod()
                : authMethods.stream()
                .filter(m -> m.providerType().equals(providerType))
                .findFirst()
                .map(VaultProviderAuthMethod::authMethod)
                .orElse(null);
        // Same provider as before: only the authentication method may change. A real provider
        // change switches to the new selection, remembering what was typed for the previous one.
        if (providerType.equals(current.providerType())) {
            selectAuthMethod(method);
            return;
        }
        rememberCurrentFields();
        // The address typed earlier for this provider comes back, or "" if none; the namespace
        // carries over.
        applySettings(providerType, method, addressByProvider.getOrDefault(providerType, ""),
                current.namespace(), fieldsBySelection.getOrDefault(new Selection(providerType, method), Map.of()));
    }

    public void selectAuthMethod(String authMethod) {
        VaultSettings current = this.current;
        // Must run before applySettings, because selection() and addressText() read the settings
        // being left.
        rememberCurrentFields();
        applySettings(current.providerType(), authMethod, current.address(), current.namespace(),
                fieldsBySelection.getOrDefault(new Selection(current.providerType(), authMethod), Map.of()));
    }

    private void rememberCurrentFields() {
        VaultSettings current = this.current;
        fieldsBySelection.put(selection(), current.fields());
        addressByProvider.put(current.providerType(), addressText());
    }

    public void editAddress(String address) {
        applySettings(current.providerType(), current.authMethod(), address, current.namespace(), current.fields());
    }

    public void editField(String key, String value) {
        // Edit a copy so the current settings' map is left untouched.
        Map<String, String> fields = new LinkedHashMap<>(current.fields());
        fields.put(key, value);
        applySettings(current.providerType(), current.authMethod(), current.address(),
                current.namespace(), fields);
    }

    /**
     * Replaces the edited settings with a copy of {@code source}.
     */
    public void copySettingsFrom(VaultSettings source) {
        applySettings(source.providerType(), source.authMethod(), source.address(),
                source.namespace(), source.fields());
    }

    /**
     * Updates the {@linkplain #isInteractive() interactive state}. Does <em>not</em> touch
     * {@link #hasChanges()} — it is runtime state, not an edit to persist.
     */
    public void setInteractive(boolean interactive) {
        if (this.interactive != interactive) {
            this.interactive = interactive;
            notifyListeners();
        }
    }

    /**
     * Installs the given values as the edited configuration, marking it changed only when it
     * actually differs from the current one.
     */
    private void applySettings(String providerType, String authMethod, String address,
                               String namespace, Map<String, String> fields) {
        VaultSettings updated = buildSettings(providerType, authMethod, address, namespace, fields);
        // Equal settings, e.g. reselecting the current method, leave the dirty flag, the failure
        // message and the listeners untouched.
        if (updated.equals(current)) {
            return;
        }
        current = updated;
        // Any real edit invalidates the last connection-test failure.
        failureMessage = null;
        changed = true;
        notifyListeners();
    }

    private VaultSettings buildSettings(String providerType, String authMethod, String address,
                                        String namespace, Map<String, String> fields) {
        // Only the edited authentication method's own fields are stored; values of fields the
        // selected method does not offer (e.g. those of previously edited methods) are dropped.
        Set<String> fieldKeys = configFieldsFor(providerType, authMethod).stream()
                .map(ConfigField::key)
                .collect(Collectors.toSet());
        Map<String, String> resolved = new LinkedHashMap<>(fields);
        // Keys the method does not offer are dropped, e.g. {token, role} becomes {token} when only
        // token is editable; an unknown pair keeps no fields.
        resolved.keySet().retainAll(fieldKeys);
        return new VaultSettings(providerType, authMethod, address, namespace, resolved);
    }

    /**
     * Hands the edited settings to the save callback when they have changed.
     *
     * @return {@code true} when settings were actually saved
     */
    public boolean persist() {
        // Unchanged settings never reach the save callback.
        if (!changed) {
            return false;
        }
        saveCallback.accept(current);
        // Cleared only after the callback returns, so a throwing callback leaves the settings
        // dirty.
        changed = false;
        return true;
    }

    /**
     * Marks a connection test as started. Returns the settings the test should run against.
     */
    public VaultSettings beginTest() {
        // isEditable and canTestConnection report false until endTest.
        testing = true;
        failureMessage = null;
        notifyListeners();
        return current;
    }

    /**
     * Marks a connection test as finished with its failure message ({@code null} on success).
     */
    public void endTest(String failureMessage) {
        testing = false;
        this.failureMessage = failureMessage;
        notifyListeners();
    }

    /**
     * Establishes the vault session for {@code settings}.
     *
     * @return an empty {@code Optional} on success, otherwise the failure message to display
     */
    public Optional<String> connect(VaultSettings settings) {
        try {
            sessionStore.ensureSession(settings.sessionKey(projectId), settings);
            return Optional.empty();
        } catch (VaultException | IllegalArgumentException e) {
            // Provider failures are reported as a message instead of being propagated.
            log.debug("Vault connection test failed for provider '{}'", settings.providerType(), e);
            // A null exception message falls back to the exception's class name, so a failure
            // always yields a message.
            return Optional.ofNullable(e.getMessage()).or(() -> Optional.of(e.getClass().getSimpleName()));
        }
    }

    /**
     * Snaps a configuration onto the known methods: an unknown provider/method pair falls back to
     * the first registered entry, keeping address and namespace but no fields. Returns
     * {@code settings} unchanged when it matches a known method or none are registered.
     */
    private VaultSettings normalize(VaultSettings settings) {
        boolean matches = authMethods.stream()
                .anyMatch(m -> m.matches(settings.providerType(), settings.authMethod()));
        if (matches || authMethods.isEmpty()) {
            return settings;
        }
        // Registry order decides the fallback.
        VaultProviderAuthMethod first = authMethods.getFirst();
        return new VaultSettings(first.providerType(), first.authMethod(),
                settings.address(), settings.namespace(), Map.of());
    }

    private List<ConfigField> configFieldsFor(String providerType, String authMethod) {
        // The first matching method wins. An unknown pair has no editable fields.
        return authMethods.stream()
                .filter(m -> m.matches(providerType, authMethod))
                .findFirst()
                .map(VaultProviderAuthMethod::editableFields)
                .orElse(List.of());
    }
}
