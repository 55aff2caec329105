/*
 * Keeps an in-memory list of auth profile objects in step with the project's auth repository
 * config: the constructor builds one entry per stored config element, createEntry adds a config
 * element and then its entry, and deleteEntry removes both. Basic, Digest, NTLM and Kerberos
 * configs are wrapped directly, while other kinds go through a static map from XML schema type to
 * factory, so a kind with no registered factory is skipped on load and refused on create. Renames
 * and deletes walk the project's model tree to update every AuthProfileHolder that names the
 * profile, then notify the registered listeners. A factory must be registered before a repository
 * is constructed for its stored entries to load.
 */
package com.eviware.soapui.impl.AuthRepository.Impl;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.AuthRepositoryConfig;
import com.eviware.soapui.config.BaseAuthEntryConfig;
import com.eviware.soapui.config.BasicAuthEntryConfig;
import com.eviware.soapui.config.OAuth20AuthEntryConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.AuthRepository.AuthRepositoryListener;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.UISupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

/**
 * The auth repository of a project: its authorization profiles, each kept in the project's AuthRepositoryConfig under
 * the element of its kind. Basic, Digest, NTLM and SPNEGO/Kerberos profiles are built here; the
 * other kinds (OAuth, AWS) are built by the factories registered for their config type.
 */
public class AuthRepositoryImpl implements AuthRepository, AuthRepository.Internal, Releasable {

    /**
     * Keyed by the concrete XmlBeans schema type of an entry config and shared by every
     * repository, so a registration affects all repositories built or asked afterwards. Only OAuth
     * 2.0 is registered in this class; Azure, OAuth 1.0 and AWS entries depend on calls to
     * registerEntryFactory from elsewhere.
     */
    private static final Map<SchemaType, BiFunction<BaseAuthEntryConfig, ModelItem, AuthEntries.BaseAuthEntry>> ENTRY_FACTORIES = new HashMap<>();

    /**
     * Compared with Interface.getInterfaceType() in getProfileNamesForModelItem to detect a
     * message-driven service among an item's ancestors.
     */
    private static final String MESSAGE_DRIVEN_INTERFACE_TYPE = "messagedrivenservice";

    /**
     * Membership is checked against entry.getType(), so an OAuth 2.0 JWT bearer entry, whose type
     * is not in this list, is excluded for message-driven services.
     */
    private static final List<AuthEntryTypeConfig.Enum> ONLY_BASIC_AND_OAUTH2 = Arrays.asList(AuthEntryTypeConfig.BASIC,
            AuthEntryTypeConfig.O_AUTH_2_0);

    /**
     * Passed as the parent of every entry and used as the root of the holder search.
     */
    private final ModelItem project;
    private final AuthRepositoryConfig config;
    /**
     * Loaded entries come in constructor order (Basic, Digest, NTLM, Kerberos, then the built
     * kinds), followed by created entries in creation order; getEntry returns the first name
     * match, so this order decides which of two same-named entries is found.
     */
    private final List<AuthEntries.BaseAuthEntry> entries = new ArrayList<>();
    /**
     * Copy-on-write lets a listener add or remove listeners while an event is being delivered
     * without breaking the loop that delivers it.
     */
    private final List<AuthRepositoryListener> listeners = new CopyOnWriteArrayList<>();

    static {
        // Runs when the class is initialized, so OAuth 2.0 entries (including JWT bearer ones,
        // which share the OAuth 2.0 element) load without any outside registration.
        registerEntryFactory(OAuth20AuthEntryConfig.type,
                (entryConfig, parent) -> new OAuth20AuthEntryImpl((OAuth20AuthEntryConfig) entryConfig, parent));
    }

    /**
     * Registers how the profiles stored with the given config type are built.
     */
    public static void registerEntryFactory(SchemaType configType,
                                            BiFunction<BaseAuthEntryConfig, ModelItem, AuthEntries.BaseAuthEntry> factory) {
        // A later registration for the same schema type replaces the earlier one.
        ENTRY_FACTORIES.put(configType, factory);
    }

    public AuthRepositoryImpl(ModelItem project, AuthRepositoryConfig config) {
        this.project = project;
        this.config = config;
        addBasic(config.getBasicAuthEntryList(), AuthEntryTypeConfig.BASIC);
        addBasic(config.getDigestAuthEntryList(), AuthEntryTypeConfig.DIGEST);
        addBasic(config.getNtlmAuthEntryList(), AuthEntryTypeConfig.NTLM);
        addBasic(config.getKerberosAuthEntryList(), AuthEntryTypeConfig.SPNEGO_KERBEROS);
        addBuilt(config.getOAuth20AuthEntryList());
        addBuilt(config.getOAuth20AzureAuthEntryList());
        addBuilt(config.getOAuth10AuthEntryList());
        addBuilt(config.getAwsSignatureAuthEntryList());
    }

    /**
     * The four basic-like kinds share one config shape, so the kind is carried only by the type
     * passed here.
     */
    private void addBasic(List<? extends BasicAuthEntryConfig> configs, AuthEntryTypeConfig.Enum type) {
        for (BasicAuthEntryConfig entryConfig : configs) {
            entries.add(new BasicAuthEntryImpl(type, entryConfig, project));
        }
    }

    private void addBuilt(List<? extends BaseAuthEntryConfig> configs) {
        for (BaseAuthEntryConfig entryConfig : configs) {
            // A config whose schema type has no factory is left out of entries but stays in the
            // XML.
            BiFunction<BaseAuthEntryConfig, ModelItem, AuthEntries.BaseAuthEntry> factory = ENTRY_FACTORIES.get(entryConfig.schemaType());
            if (factory != null) {
                entries.add(factory.apply(entryConfig, project));
            }
        }
    }

    /* ENTRIES */

    @Override
    public List<AuthEntries.BaseAuthEntry> getEntryList() {
        // A copy, so callers can iterate while entries are added or removed; the entry objects
        // themselves are shared.
        return new ArrayList<>(entries);
    }

    /**
     * Writes the XML element first and wraps it afterwards; returns null when the type is
     * unsupported or lacks a factory. For example, AWS_SIGNATURE with no AWS factory makes
     * addNewEntryConfig return null before anything is written. The name is not checked here;
     * isValidProfileName is the separate check.
     */
    @Override
    public AuthEntries.BaseAuthEntry createEntry(AuthEntryTypeConfig.Enum type, String name) {
        BaseAuthEntryConfig entryConfig = addNewEntryConfig(type);
        if (entryConfig == null) {
            return null;
        }
        entryConfig.setName(name);
        entryConfig.setType(type);
        AuthEntries.BaseAuthEntry entry;
        // Digest, NTLM and Kerberos elements are also BasicAuthEntryConfig (their lists feed
        // addBasic), so all four basic-like kinds take this branch.
        if (entryConfig instanceof BasicAuthEntryConfig basicConfig) {
            entry = new BasicAuthEntryImpl(type, basicConfig, project);
        } else {
            BiFunction<BaseAuthEntryConfig, ModelItem, AuthEntries.BaseAuthEntry> factory = ENTRY_FACTORIES.get(entryConfig.schemaType());
            if (factory == null) {
                // The just-added element is removed again so a refused create leaves the config
                // unchanged.
                removeEntryConfig(entryConfig);
                return null;
            }
            entry = factory.apply(entryConfig, project);
        }
        // The entry is in the list before listeners run, so a listener calling getEntry finds it.
        entries.add(entry);
        for (AuthRepositoryListener listener : listeners) {
            listener.entryAdded(entry);
        }
        return entry;
    }

    /**
     * JWT bearer reuses the OAuth 2.0 element and is told apart only by the type set afterwards in
     * createEntry. For Azure, OAuth 1.0 and AWS the element is added only when a factory exists
     * for its schema type, so no element is created that could not be wrapped. Any other type
     * returns null.
     */
    private BaseAuthEntryConfig addNewEntryConfig(AuthEntryTypeConfig.Enum type) {
        if (type == AuthEntryTypeConfig.BASIC) {
            return config.addNewBasicAuthEntry();
        } else if (type == AuthEntryTypeConfig.DIGEST) {
            return config.addNewDigestAuthEntry();
        } else if (type == AuthEntryTypeConfig.NTLM) {
            return config.addNewNtlmAuthEntry();
        } else if (type == AuthEntryTypeConfig.SPNEGO_KERBEROS) {
            return config.addNewKerberosAuthEntry();
        } else if (type == AuthEntryTypeConfig.O_AUTH_2_0 || type == AuthEntryTypeConfig.O_AUTH_2_0_JWT_BEARER) {
            return config.addNewOAuth20AuthEntry();
        } else if (type == AuthEntryTypeConfig.O_AUTH_2_0_AZURE) {
            return ENTRY_FACTORIES.containsKey(com.eviware.soapui.config.OAuth20AzureAuthEntryConfig.type)
                    ? config.addNewOAuth20AzureAuthEntry() : null;
        } else if (type == AuthEntryTypeConfig.O_AUTH_1_0) {
            return ENTRY_FACTORIES.containsKey(com.eviware.soapui.config.OAuth10AuthEntryConfig.type)
                    ? config.addNewOAuth10AuthEntry() : null;
        } else if (type == AuthEntryTypeConfig.AWS_SIGNATURE) {
            return ENTRY_FACTORIES.containsKey(com.eviware.soapui.config.AwsSignatureAuthEntryConfig.type)
                    ? config.addNewAwsSignatureAuthEntry() : null;
        }
        return null;
    }

    private void removeEntryConfig(BaseAuthEntryConfig entryConfig) {
        // Closing the cursor in finally releases it even if removal throws.
        org.apache.xmlbeans.XmlCursor cursor = entryConfig.newCursor();
        try {
            cursor.removeXml();
        } finally {
            cursor.close();
        }
    }

    @Override
    public AuthEntries.BaseAuthEntry getEntry(String name) {
        // Exact, case-sensitive match; the first entry with the name is returned.
        for (AuthEntries.BaseAuthEntry entry : entries) {
            if (entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Removes the profile and its config; the holders that used it are set to no authorization.
     */
    @Override
    public void deleteEntry(String name) {
        AuthEntries.BaseAuthEntry entry = getEntry(name);
        // An unknown name does nothing and sends no event.
        if (entry == null) {
            return;
        }
        // Holders are found by the name they store, so they are reset before anything else and
        // none is left naming a deleted profile.
        for (AuthProfileHolder holder : getAuthProfileHolderListByEntryName(name)) {
            holder.setAuthProfile(AuthEntryTypeConfig.NO_AUTHORIZATION.toString());
        }
        entries.remove(entry);
        // The element is located by name across all lists in findConfig's order and detached
        // through its DOM node; with duplicate names only the first found is removed.
        XmlObject entryConfig = findConfig(name);
        if (entryConfig != null) {
            entryConfig.getDomNode().getParentNode().removeChild(entryConfig.getDomNode());
        }
        // Release comes after the entry is detached from both the list and the config.
        if (entry instanceof Releasable releasable) {
            releasable.release();
        }
        for (AuthRepositoryListener listener : listeners) {
            listener.entryRemoved(name);
        }
    }

    private BaseAuthEntryConfig findConfig(String name) {
        List<BaseAuthEntryConfig> all = new ArrayList<>();
        all.addAll(config.getBasicAuthEntryList());
        all.addAll(config.getDigestAuthEntryList());
        all.addAll(config.getNtlmAuthEntryList());
        all.addAll(config.getKerberosAuthEntryList());
        all.addAll(config.getOAuth20AuthEntryList());
        all.addAll(config.getOAuth20AzureAuthEntryList());
        all.addAll(config.getOAuth10AuthEntryList());
        all.addAll(config.getAwsSignatureAuthEntryList());
        for (BaseAuthEntryConfig entryConfig : all) {
            // name.equals tolerates a config element that has no name.
            if (name.equals(entryConfig.getName())) {
                return entryConfig;
            }
        }
        return null;
    }

    /**
     * Renames the profile; the holders that used the old name follow it.
     */
    @Override
    public void renameEntry(String oldName, String newName) {
        AuthEntries.BaseAuthEntry entry = getEntry(oldName);
        if (entry == null) {
            return;
        }
        // Holders are matched by the old name they still store, then pointed at the new one;
        // newName is not validated here.
        List<AuthProfileHolder> holders = getAuthProfileHolderListByEntryName(oldName);
        entry.setName(newName);
        for (AuthProfileHolder holder : holders) {
            holder.setAuthProfile(newName);
        }
        for (AuthRepositoryListener listener : listeners) {
            listener.entryRenamed(oldName, newName);
        }
    }

    @Override
    public Project getProject() {
        // Walks up from the owning item to its project.
        return ModelSupport.getModelItemProject(project);
    }

    @Override
    public boolean isValidProfileName(String name, boolean showErrors) {
        // Checks run in order (blank, equal to a built-in type name via forString, already used)
        // and only the first failure is reported; with showErrors false nothing is shown and only
        // the result is returned.
        String error = null;
        if (name == null || name.trim().isEmpty()) {
            error = "The profile name must not be empty";
        } else if (AuthEntryTypeConfig.Enum.forString(name) != null) {
            error = "\"" + name + "\" is the name of a built-in authorization type";
        } else if (getEntry(name) != null) {
            error = "A profile named \"" + name + "\" already exists";
        }
        if (error != null && showErrors) {
            UISupport.showErrorMessage(error);
        }
        return error == null;
    }

    /* NAMES BY SERVICE KIND */

    /**
     * The names of the profiles a service of the given kind can use: message-driven services take
     * Basic and OAuth 2.0 profiles only.
     */
    @Override
    public List<String> getSupportedEntryNames(ServiceConfig.Type.Enum serviceType) {
        List<String> names = new ArrayList<>();
        for (AuthEntries.BaseAuthEntry entry : entries) {
            // A null or non-message-driven type keeps every entry: with Basic, NTLM and OAuth 2.0
            // entries, null yields all three names while MESSAGE_DRIVEN yields only Basic and
            // OAuth 2.0.
            if (serviceType != ServiceConfig.Type.MESSAGE_DRIVEN || ONLY_BASIC_AND_OAUTH2.contains(entry.getType())) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    /**
     * The names of the profiles the model item can use; with onlySupported the kind of the
     * service it belongs to limits them as {@link #getSupportedEntryNames} does.
     */
    @Override
    public List<String> getProfileNamesForModelItem(ModelItem modelItem, boolean onlySupported) {
        // Null means no restriction in getSupportedEntryNames.
        ServiceConfig.Type.Enum serviceType = null;
        if (onlySupported) {
            // Walks from the item itself up through its parents; the first message-driven
            // interface found restricts the names. Without onlySupported, or without such an
            // ancestor, every name is returned.
            for (ModelItem item = modelItem; item != null; item = item.getParent()) {
                if (item instanceof Interface<?> iface && MESSAGE_DRIVEN_INTERFACE_TYPE.equals(iface.getInterfaceType())) {
                    serviceType = ServiceConfig.Type.MESSAGE_DRIVEN;
                    break;
                }
            }
        }
        return getSupportedEntryNames(serviceType);
    }

    /**
     * The items of the project that use the named profile.
     */
    @Override
    public List<AuthProfileHolder> getAuthProfileHolderListByEntryName(String name) {
        List<AuthProfileHolder> result = new ArrayList<>();
        // Depth-first, pre-order from the owning item, so results follow the order of each item's
        // children.
        collectHolders(project, name, result);
        return result;
    }

    private static void collectHolders(ModelItem item, String name, List<AuthProfileHolder> result) {
        if (item == null) {
            return;
        }
        // name must not be null; holders with no profile set never match.
        if (item instanceof AuthProfileHolder holder && name.equals(holder.getAuthProfile())) {
            result.add(holder);
        }
        for (ModelItem child : item.getChildren()) {
            collectHolders(child, name, result);
        }
    }

    /* LISTENERS */

    @Override
    public void addListener(AuthRepositoryListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(AuthRepositoryListener listener) {
        listeners.remove(listener);
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        List<PropertyExpansion> result = new ArrayList<>();
        for (AuthEntries.BaseAuthEntry entry : entries) {
            // Entries that are not PropertyExpansionContainer contribute nothing; with none, an
            // empty array is returned.
            if (entry instanceof PropertyExpansionContainer container) {
                result.addAll(Arrays.asList(container.getPropertyExpansions()));
            }
        }
        return result.toArray(new PropertyExpansion[0]);
    }

    @Override
    public void release() {
        // Entries stay in the list after release; clearing listeners stops further events.
        for (AuthEntries.BaseAuthEntry entry : entries) {
            if (entry instanceof Releasable releasable) {
                releasable.release();
            }
        }
        listeners.clear();
    }
}
